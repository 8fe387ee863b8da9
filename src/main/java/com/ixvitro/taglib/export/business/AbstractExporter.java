/*
 * Shared export logic: doBusiness finds the ExcelExportBean stored in the session under the
 * excelExportId request parameter and runs its configured ExportBusinessApi class, while the other
 * public methods handle one data row at a time. getDataValue reads a field from a Map or a bean,
 * and dillWithData applies the ordered replace, sum and subtract operations to a row's
 * column-to-string map. colOperate accumulates per-column totals and counts into a map kept across
 * rows, and getRefValue looks values up in named reference lists. Numbers go through BigDecimal,
 * with blank or unparseable text read as zero.
 */
package com.ixvitro.taglib.export.business;

import com.ixvitro.taglib.export.beans.ColumnBean;
import com.ixvitro.taglib.export.beans.ColumnOperateBean;
import com.ixvitro.taglib.export.beans.ExcelExportBean;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import tools.tool;

public class AbstractExporter {
	
	
	/**
	 * Returns exactly what doBusiness returns.
	 */
	public boolean export(HttpServletRequest request,HttpServletResponse response){
		boolean result=false;
		if(!doBusiness(request,response)){
			return result;
		}
		
		result=true;
		return result;
	}
	
	/**
	 * 业务处理，获取指定的实现ExportBusinessApi的实例，调用其doBusiness方法
	 * @param request
	 * @param response
	 * @return
	 */
	public boolean doBusiness(HttpServletRequest request,HttpServletResponse response){
		String excelExportId=request.getParameter("excelExportId");
		if(excelExportId==null || "".equals(excelExportId.trim())){
			System.out.println("excelExportId==null");
			return false;
		}
		ExcelExportBean excelExportBean=(ExcelExportBean)request.getSession().getAttribute(excelExportId);
		if(excelExportBean==null || excelExportBean.equals("")){
			System.out.println("excelExportBean==null");
			return false;
		}
		// No configured class counts as success, so export returns true without running any
		// business step.
		String exportBusinessClass=excelExportBean.getExportBusinessClass();
		if(this.isNull(exportBusinessClass)){
			System.out.println("this.isNull(exportBusinessClass)==true");
			return true;
		}
		// The class is loaded by name at run time; a null result or a type that does not implement
		// ExportBusinessApi fails the export.
		Object instance=tool.createInstance(exportBusinessClass);
		if(instance==null || (instance instanceof ExportBusinessApi)==false){
			System.out.println("instance==null||(instance instanceof ExportBusinessApi)==false");
			return false;
		}
		ExportBusinessApi exportBusinessInst=(ExportBusinessApi)instance;
		// Request and response must be set before doBusiness, which is called with no arguments.
		exportBusinessInst.setRequest(request);
		exportBusinessInst.setResponse(response);
		boolean result=exportBusinessInst.doBusiness();
		System.out.println("exportBusinessInst.doBusiness()=="+result);
		return result;
	}
	
	
	/**
	 * 根据property获取指定数据行中对应的属性的值
	 * @param data
	 * @param property
	 * @return
	 */
	public String getDataValue(Object data,String property){
		if(data==null || property==null || "".equals(property.trim())){
			return "";
		}
		Object value=null;
		// Map keys are tried as given, then in upper case, then in lower case; for property "name"
		// and a map holding "NAME", the second lookup hits. A key present with a null value also
		// falls through to the next form.
		if(data instanceof Map){
			Map tempMap=(Map)data;
			value=tempMap.get(property);
			if(value!=null){
				return value.toString();
			}
			value=tempMap.get(property.toUpperCase());
			if(value!=null){
				return value.toString();
			}
			value=tempMap.get(property.toLowerCase());
			if(value!=null){
				return value.toString();
			}
			return "";
		}
		value=tool.getBeanPropertyValue(data, property);
		// Never returns null: a missing value becomes the empty string.
		return value==null?"":value.toString();
	}
	
	/**
	 * 对一行的数据进行相应的处理
	 * @param colName
	 * @param colsValuesMap
	 * @param operateList
	 */
	public void dillWithData(String colName,Map<String,String> colsValuesMap,List<ColumnOperateBean> operateList){
		ColumnOperateBean operateBean=null;
		String type=null;
		// Sorts the caller's list in place by its order property, so operations run in that
		// sequence and each sees the column values left by the earlier ones; types other than
		// replace, sum and subtract are skipped.
		tool.sortList(operateList, "order", false);
		int size=operateList.size();
		for(int i=0;i<size;i++){
			operateBean=operateList.get(i);
			type=operateBean.getType();
			type=type==null?"":type.trim();
			if("replace".equalsIgnoreCase(type)){
				this.replace(colName, colsValuesMap, operateBean);
			}else if("sum".equalsIgnoreCase(type)){
				this.sum(colName, colsValuesMap, operateBean);
			}else if("subtract".equalsIgnoreCase(type)){
				this.subtract(colName, colsValuesMap, operateBean);
			}
		}
	}
	
	private BigDecimal getBigDecimal(String value){
		try {
			// Blank or literal null text counts as zero, and text BigDecimal cannot parse, such as
			// abc, is printed and also read as zero.
			value=this.isNull(value)?"0.0":value;
			return new BigDecimal(value);
		} catch (Exception e) {
			e.printStackTrace();
			return new BigDecimal("0.0");
		}
	}
	
	/**
	 * 一列中对其他列内容进行减的运算操作
	 * 取属性sourceCol中数据累加的值，然后将其他字段(targetCol)进行累加后的值进行减法操作。
	 * @param colName
	 * @param colsValuesMap
	 * @param operateBean
	 */
	private void subtract(String colName,Map<String,String> colsValuesMap,ColumnOperateBean operateBean){
		String sourceCol=null;
		String[] sourceCols=null;
		BigDecimal sourceValue=null;
		BigDecimal temValue=null;
		String targetCol=null;
		sourceCol=operateBean.getSourceCol();
		targetCol=operateBean.getTragetCol();
		if(this.isNull(targetCol)){
			return;
		}
		//如果sourceCol为空，则取colName列的值作为被减数
		if(!this.isNull(sourceCol)){
			// Names are split on commas without trimming, so "A, B" looks up a column named " B",
			// which is missing and counts as zero.
			if(sourceCol.indexOf(",")!=-1){
				sourceCols=sourceCol.split(",");
			}else{
				sourceCols=new String[]{sourceCol};
			}
			sourceValue=new BigDecimal("0.0");
			for(int i=0;i<sourceCols.length;i++){
				temValue=this.getBigDecimal(colsValuesMap.get(sourceCols[i]));
				sourceValue=sourceValue.add(temValue);
			}
		}else{
			String value=colsValuesMap.get(colName);
			if(this.isNull(value)){
				return;
			}
			sourceValue=this.getBigDecimal(value);
		}
		String[] targetCols=null;
		if(targetCol.indexOf(",")!=-1){
			targetCols=targetCol.split(",");
		}else{
			targetCols=new String[]{targetCol};
		}
		BigDecimal values=new BigDecimal("0.0");
		for(int i=0;i<targetCols.length;i++){
			temValue=this.getBigDecimal(colsValuesMap.get(targetCols[i]));
			values=values.add(temValue);
		}
		// Example: sourceCol A,B with A=10 and B=5 and targetCol C=3 gives 0.0+10+5 = 15.0, minus
		// 3.0, and the column is set to the string 12.0.
		sourceValue=sourceValue.subtract(values);
		colsValuesMap.put(colName, sourceValue+"");
	}
	
	/**
	 * 数学运算相加操作
	 * @param colName
	 * @param colsValuesMap
	 * @param operateBean
	 */
	private void sum(String colName,Map<String,String> colsValuesMap,ColumnOperateBean operateBean){
		String targetCol=operateBean.getTragetCol();
		if(this.isNull(targetCol)){
			return;
		}
		String[] targetCols=null;
		if(targetCol.indexOf(",")!=-1){
			targetCols=targetCol.split(",");
		}else{
			targetCols=new String[]{targetCol};
		}
		BigDecimal values=new BigDecimal("0.0");
		BigDecimal temValue=null;
		for(int i=0;i<targetCols.length;i++){
			temValue=this.getBigDecimal(colsValuesMap.get(targetCols[i]));
			values=values.add(temValue);
		}
		// The column's own value is ignored and overwritten; targets holding 2 and x give 2.0,
		// since x reads as zero.
		colsValuesMap.put(colName, values+"");
	}
	
	/**
	 * 将一行的数据进行替换操作
	 * @param colName
	 * @param colsValuesMap
	 * @param operateBean
	 */
	private void replace(String colName,Map<String,String> colsValuesMap,ColumnOperateBean operateBean){
		String find=null;
		String replace=null;
		String targetCol=null;
		String replaceClass=null;
		String value=colsValuesMap.get(colName);
		// replace is still null at the check below, so the class branch runs whenever a replace
		// class is configured, and the regex step afterwards works on its output.
		replaceClass=operateBean.getRepaceClass();
		//如果类名称ReplaceClass不为空，则调用该类的替换方法
		if(this.isNull(replace) && !this.isNull(replaceClass)){
			Object instance=tool.createInstance(replaceClass);
			if(instance!=null && instance instanceof ExportDataReplaceApi){
				ExportDataReplaceApi exportDataReplaceInst=(ExportDataReplaceApi)instance;
				Object replaceValue=exportDataReplaceInst.replace(value);
				if(replaceValue!=null){
					colsValuesMap.put(colName, replaceValue.toString());
				}
			}
		}
		value=colsValuesMap.get(colName);
		find=operateBean.getFind();
		//查找内容为空或当前行的指定列为空，不进行任何操作
		if(this.isNull(value) || this.isNull(find)){
			return ;
		}
		replace=operateBean.getReplace();
		targetCol=operateBean.getTragetCol();
		//替换内容和替换目标列均为空，不进行任何操作
		if(this.isNull(replace) && this.isNull(targetCol)){
			return ;
		}
		//如果替换内容为空,则从目标列中获取替换的内容
		if(this.isNull(replace)){
			replace=colsValuesMap.get(targetCol);
			// A value taken from another column is put in as it stands.
			replace=replace==null?null:Matcher.quoteReplacement(replace);
		}
		// A target column that is missing or blank leaves the value unchanged.
		if(this.isNull(replace)){
			return;
		}
		try {
			// find is a regular expression, and $ or \ in a configured replace are special. A bad
			// pattern is printed and the column is left as it was.
			value=value.replaceAll(find, replace);
			colsValuesMap.put(colName, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public boolean isNull(String value){
		// The trim applies only to the empty check: Null counts as null, but " null " with spaces
		// does not.
		if(value==null || "".equals(value.trim()) || "null".equalsIgnoreCase(value)){
			return true;
		}
		return false;
	}
	
	
	/**
	 * 根据配置对相应的列进行计算（count,sum)
	 * @param columnBean
	 * @param colsValuesMap
	 * @param colDataMap
	 */
	public void colOperate(ColumnBean columnBean,Map<String,String> colsValuesMap,Map colDataMap){
		String cellValue=null;
		String colName=columnBean.getDataCol();
		Object colValue=null;
		BigDecimal bigDecimal=null;
		Integer colCount=1;
			//求和
			if(columnBean.isSumCol()){
				// Only rows whose column key is present add to the running total under
				// colName_SUM; an empty string adds zero. colDataMap must hold a BigDecimal at
				// that key, or the cast fails.
				cellValue=colsValuesMap.get(colName);
				colValue=colDataMap.get(colName+"_SUM");
				if(cellValue!=null){
					if(colValue==null){
						bigDecimal=this.getBigDecimal("0.0");
					}else{
						bigDecimal=(BigDecimal)colValue;
					}
					BigDecimal colBigDecimal=this.getBigDecimal(cellValue);
					bigDecimal=bigDecimal.add(colBigDecimal);
					colDataMap.put(colName+"_SUM", bigDecimal);
				}
			}
			//求行数
			if(columnBean.isCountCol()){
				// Every call counts one row under colName_COUNT, whether or not the cell has a
				// value; rows 1, missing, 2 give a sum of 3.0 and a count of 3.
				colValue=colDataMap.get(colName+"_COUNT");
				if(colValue==null){
					colDataMap.put(colName+"_COUNT", colCount);
				}else{
					colCount=(Integer)colValue;
					colCount=colCount+1;
					colDataMap.put(colName+"_COUNT", colCount);
				}
			}
	}
	
	
	/**
	 * 根据配置，获取引用主表colName列的值colValue，在数据集合为refDatasMap中相应的引用表名称，找到与colName的值等于colValue的一条记录
	 * @param columnBean
	 * @param colValue
	 * @param refDatasMap
	 * @return
	 */
	public Object getRefValue(ColumnBean columnBean,String colValue,Map<String,List> refDatasMap){
		String colName=columnBean.getDataCol();
		String refSqlName=columnBean.getRefSqlName();
		String refColName=columnBean.getRefColName();
		if(this.isNull(colName) || this.isNull(colValue) || this.isNull(refSqlName) 
				|| this.isNull(refColName) || refDatasMap==null){
			return null;
		}
		String[] refSqlNames=null;
		if(refSqlName.indexOf(",")==-1){
			refSqlNames=new String[]{refSqlName};
		}else{
			refSqlNames=refSqlName.split(",");
		}
		String[] refColNames=null;
		if(refColName.indexOf(",")==-1){
			refColNames=new String[]{refColName};
		}else{
			refColNames=refColName.split(",");
		}
		List refDataList=null;
		String tempSqlName=null;
		//循环引用表
		for(int x=0;x<refSqlNames.length;x++){
			// Reference lists are searched in the listed order and rows in list order; the first
			// row whose colName value equals colValue exactly returns its first non-blank
			// refColNames value, and a match with all of them blank lets the search go on.
			tempSqlName=refSqlNames[x];
			refDataList=refDatasMap.get(tempSqlName);
			if(refDataList==null || refDataList.isEmpty()){
				continue;
			}
			Object value=null;
			Object data=null;
			String svalue=null;
			int size=refDataList.size();
			for(int i=0;i<size;i++){
				data=refDataList.get(i);
				value=this.getDataValue(data, colName);
				if(value==null){
					continue;
				}
				svalue=value.toString();
				//查找到与colValue相同的一行
				if(svalue.equals(colValue)){
					//在该行中找出refColName字段的值
					for(int y=0;y<refColNames.length;y++){
						value=this.getDataValue(data, refColNames[y]);
						if(value!=null && !isNull(value.toString())){
							return value;
						}
					}	
				}
			}	
		}
		return null;
	}

}
