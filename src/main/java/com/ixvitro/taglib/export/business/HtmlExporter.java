/*
 * Renders an export configuration held in the session as one HTML string and stores that string
 * back in the session. export runs the optional business class first, then generateExportHtmlFile,
 * and both look up the ExcelExportBean by the excelExportId request parameter. For each sheet that
 * has columns and data, HtmlPageBuffer receives a title row, a header row, one row per non-null
 * data item and a totals row. colOperate fills colDataMap on each data row, and the totals row
 * reads it under keys such as name_SUM and name_COUNT.
 */
package com.ixvitro.taglib.export.business;

import com.ixvitro.taglib.export.beans.ColumnBean;
import com.ixvitro.taglib.export.beans.ColumnOperateBean;
import com.ixvitro.taglib.export.beans.ExcelExportBean;
import com.ixvitro.taglib.export.beans.SheetBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import tools.tool;

public class HtmlExporter extends AbstractExporter {
	
	/**
	 * Returns false as soon as either step fails, so HTML is never generated after a failed
	 * business step.
	 */
	@Override
	public boolean export(HttpServletRequest request,
			HttpServletResponse response) {
		//业务处理
		if(!doBusiness(request, response)){return false;}
		//生成HTML页面
		if(!generateExportHtmlFile(request, response)){return false;}
		
		return true;
	}
	//业务处理
	@Override
	public boolean doBusiness(HttpServletRequest request,HttpServletResponse response){
  		// This parameter names the session attribute that holds the export configuration. A
  		// missing or blank id fails the export.
  		String excelExportId=request.getParameter("excelExportId");
 		if(excelExportId==null||"".equals(excelExportId.trim())){
			System.out.println("excelExportId==null");
			return false;
 		}

		ExcelExportBean  excelExportBean =(ExcelExportBean)request.getSession().getAttribute(excelExportId);
 		if(excelExportBean ==null||excelExportBean.equals("")){
			System.out.println("excelExportBean==null");
			return false;
		}
 		
		String exportBusinessClass=excelExportBean.getExportBusinessClass();

		// When no business class is configured the step counts as success, and export goes
		// straight to HTML generation.
		if(isNull(exportBusinessClass)){
			System.out.println("this.isNull(exportBusinessClass)==true");
			return true;
		}
		
		// A class that tool.createInstance cannot create, or one that does not implement
		// ExportBusinessApi, fails the export.
		Object instance=tool.createInstance(exportBusinessClass);
		if(instance==null||!(instance instanceof ExportBusinessApi)){
			System.out.println("instance==null||(instance instanceof ExportBusinessApi)==false");
			return false;
		}
		
		ExportBusinessApi exportBusinessInst=(ExportBusinessApi)instance;
		exportBusinessInst.setRequest(request);
		exportBusinessInst.setResponse(response);
		// The request and response are set before doBusiness is called, and its result is returned
		// unchanged.
		boolean result=exportBusinessInst.doBusiness();
		System.out.println("exportBusinessInst.doBusiness()=="+result);
		return result;
	}
 
	//生成HTML页面
	public boolean generateExportHtmlFile(HttpServletRequest request,HttpServletResponse response){
  		// Returns false when the configuration is missing, when it has no sheets, or when an
  		// exception leaves the sheet loop.
  		String excelExportId=request.getParameter("excelExportId");
 		if(excelExportId==null||"".equals(excelExportId.trim())){
			System.out.println("excelExportId==null");
			return false;
 		}

		ExcelExportBean  excelExportBean =(ExcelExportBean)request.getSession().getAttribute(excelExportId);
 		if(excelExportBean ==null||excelExportBean.equals("")){
			System.out.println("excelExportBean==null");
			return false;
		}

 		try{
			List<SheetBean> sheetList=excelExportBean.getSheetList();
			if(sheetList==null||sheetList.isEmpty()){
				return false;
			}
			SheetBean sheetBean=null;
			List<ColumnBean> columnList=null;
			
			// Sheets, and later each sheet's columns, are sorted on their order property through
			// tool.sortList before rendering.
			tool.sortList(sheetList, "order", false);
			
			ExcelExportDataLoader exportDataLoader=new ExcelExportDataLoader();
			
			List dataList=null;
			Object data=null;
			
		  
			System.out.println("sheetList.size()=="+sheetList.size());
			String title=null;
			Map colDataMap=null;
			Map<String, List> refDatasMap=null;
			int rowIndex=0,colSize=0,sheetIndex=0;

			// A single buffer collects every sheet, so all tables end up in the one HTML string
			// stored at the end.
			HtmlPageBuffer htmlPageBuffer=new HtmlPageBuffer();
			for(int i=0,size=sheetList.size();i<size;i++){
				sheetBean=sheetList.get(i);
				//列配置信息
				columnList=sheetBean.getColumnList();
				
				// A sheet without columns is skipped before any of its data is loaded.
				if(columnList==null||columnList.isEmpty()){
					System.out.println("columnList==null||columnList.isEmpty() sheetBeanName="+sheetBean.getSheetName());
					continue;
				}

				//加载数据组装数据
				dataList=exportDataLoader.loadSheetData(request,response,sheetBean);
				//加载外联数据
				refDatasMap=exportDataLoader.loadSheetRefData(request,response,sheetBean);
				
				// Reference data is loaded before this emptiness check, so a sheet with no rows
				// still runs its reference queries before it is skipped.
				if(dataList==null||dataList.isEmpty()){
					System.out.println("dataList==null||dataList.isEmpty() sheetBeanName="+sheetBean.getSheetName());
					continue;
				}

				//开始一个表
				htmlPageBuffer.startTable(sheetBean.getSheetName());

				sheetIndex++;
				colSize=columnList.size();

				//按序号排序
				tool.sortList(columnList, "order", false);
				
				//标题
				title=sheetBean.getTitle();
				// A blank title falls back to the fixed heading 标题.
				title=this.isNull(title)?"标题":title;
				htmlPageBuffer.tab().startTitle(null).newline();
				// The title grid gets colSize+1 as its last argument, which matches the configured
				// columns plus the serial-number column that the header and data rows add in
				// front. For example, 4 columns give 5.
				htmlPageBuffer.tab().tab().startGrid(null,1,colSize+1);
				htmlPageBuffer.tab().tab().tab().setGridValue(title).newline();
				htmlPageBuffer.tab().tab().endGrid().newline();
				htmlPageBuffer.tab().endRow().newline();

				//表头
				setHtmlHeaderGrid(htmlPageBuffer,columnList);
				
				System.out.println("dataList.size()===============>"+dataList.size()+", sheetBeanName="+sheetBean.getSheetName());
				
				// A fresh colDataMap for each sheet keeps totals from mixing across sheets.
				colDataMap=new HashMap();
				// rowIndex restarts at 0 for each sheet and counts only non-null items, so serial
				// numbers stay consecutive: items [a, null, b] are numbered 1 and 2.
				rowIndex=0;
				//表数据
				for(int r=0,rSize=dataList.size();r<rSize;r++){
					data=dataList.get(r);
					if(data==null){continue;}
					
					rowIndex++;
					
					setHtmlRowDataGrid(htmlPageBuffer,rowIndex,columnList,data,colDataMap,refDatasMap);
				}
				
				//合计行

				//画合计行的grids
				rowIndex++;
				setHtmlLastRowGrid(htmlPageBuffer,rowIndex,columnList,colDataMap);
				htmlPageBuffer.endTable().newline();

				tool.clear(colDataMap);
				colDataMap=null;

				tool.clear(dataList);
				dataList=null;

				tool.clear(refDatasMap);
				refDatasMap=null;
			}
			
			// The key is built from getExportId, not from the excelExportId parameter used for the
			// lookup.
			request.getSession().setAttribute(excelExportBean.getExportId()+"_HTML", htmlPageBuffer.toString());

	 		return true;
 		}
 		catch(Exception ex){
 			ex.printStackTrace();
 			return false;
 		}
	}	
	
	//表头
	public void setHtmlHeaderGrid(HtmlPageBuffer htmlPageBuffer,List<ColumnBean> columnList){		
		ColumnBean columnBean=null;
		
		//设置表格头标题
		htmlPageBuffer.tab().startRow(null);
		//表头
		for(int colIndex=0;colIndex<columnList.size();colIndex++){
			columnBean=columnList.get(colIndex);
			//序号列
			if(colIndex==0){
				// A serial-number header cell comes before the first column, so the header has one
				// more cell than columnList.
				htmlPageBuffer.tab().tab().startGrid(null).setGridValue("序号").endGrid().newline();
			}

			htmlPageBuffer.tab().tab().startGrid(null).setGridValue(columnBean.getExcelCol()).endGrid().newline();		
		}
		htmlPageBuffer.tab().endRow().newline();
	}
 	
	//表格内容
	public void setHtmlRowDataGrid(HtmlPageBuffer htmlPageBuffer,final int rowIndex,final List<ColumnBean> columnList,final Object data,Map colDataMap,Map<String, List> refDatasMap){
		// Works in three passes: read the raw values of DB columns, apply each column's operate
		// list, then render the cells. colOperate runs once per column, in the first pass for DB
		// columns without operations and in the second for any column with operations, after
		// dillWithData has run.
		ColumnBean columnBean=null;
		String value=null,cellValue=null;
		String colName=null;
		
		List<ColumnOperateBean> operateList=null;
		// Keyed by data column name and local to one row. dillWithData receives the map only after
		// every raw value is in it.
		Map<String, String> colsValuesMap=new HashMap<String, String>();
		
		//重组列数据
		for(int colIndex=0,colSize=columnList.size();colIndex<colSize;colIndex++){
			columnBean=columnList.get(colIndex);
			//非DB属性列跳过
			if(columnBean.isNotDb()){continue;}
			
			colName=columnBean.getDataCol();
			value=getDataValue(data,colName);
			colsValuesMap.put(colName, value);
			
			//特殊处理(求和、平均、计数)，有操作的列在下面处理操作时再计
			operateList=columnBean.getOperateList();
			if(operateList==null||operateList.isEmpty()){colOperate(columnBean,colsValuesMap,colDataMap);}
		}
		
		//处理操作
		for(int colIndex=0,colSize=columnList.size();colIndex<colSize;colIndex++){
			columnBean=columnList.get(colIndex);
			//列中的各种操作处理,操作结果保存到主Map中
			operateList=columnBean.getOperateList();
			if(operateList==null||operateList.isEmpty()){
				continue;
			}
			
			colName=columnBean.getDataCol();
			//处理各种操作结果
			dillWithData(colName,colsValuesMap,operateList);
			//特殊处理(求和、平均、计数)
			colOperate(columnBean,colsValuesMap,colDataMap);	
		}
		
		//生成表格列
		try{
			Object refValue=null;
			htmlPageBuffer.tab().startRow(null).newline();
			for(int colIndex=0,colSize=columnList.size();colIndex<colSize;colIndex++){
				columnBean=columnList.get(colIndex);

				//序号列
				if(colIndex==0){
					htmlPageBuffer.tab().tab().startGrid(null).newline();
					htmlPageBuffer.tab().tab().tab().setGridValue(rowIndex).newline();
					htmlPageBuffer.tab().tab().endGrid().newline();
				}
				colName=columnBean.getDataCol();
				value=colsValuesMap.get(colName);
				
				//外联数据
				if(!(this.isNull(columnBean.getRefSqlName())
						||this.isNull(columnBean.getRefColName()))
						&&refDatasMap!=null){
					// A column that has both refSqlName and refColName, when reference data
					// loaded, shows getRefValue's result instead of its own value. A null lookup
					// gives an empty cell.
					refValue=getRefValue(columnBean,value,refDatasMap);
					value=refValue==null?(""):refValue.toString();
				}
				
				// Missing values render as empty cells.
				value=value==null?"":value;
				cellValue=value;
				
				htmlPageBuffer.tab().tab().startGrid(null).newline();
				htmlPageBuffer.tab().tab().tab().setGridValue(cellValue).newline();
				htmlPageBuffer.tab().tab().endGrid().newline();
			}
			htmlPageBuffer.tab().endRow().newline();
			
			tool.clear(colsValuesMap);
			colsValuesMap=null; 			
			}
			catch(Exception ex){
				// Exceptions are printed and not rethrown, so the caller's loop goes on with the
				// next row.
				ex.printStackTrace();
				tool.clear(colsValuesMap);
				colsValuesMap=null;
			} 	
	}

	//合计行
    public void setHtmlLastRowGrid(HtmlPageBuffer htmlPageBuffer,final int rowIndex,final List<ColumnBean> columnList,Map colDataMap){
		// Writes the totals row: 合计 in the serial-number position, then each column's _SUM or
		// _COUNT entry from colDataMap. When a column is both a sum and a count column, the count
		// is shown because it is assigned last.
		ColumnBean columnBean=null;
		String cellValue=null;
		String colName=null;
		try{
			htmlPageBuffer.tab().startRow(null).newline();
			for(int colIndex=0,colSize=columnList.size();colIndex<colSize;colIndex++){
				columnBean=columnList.get(colIndex);

				//序号列
				if(colIndex==0){
					htmlPageBuffer.tab().tab().startGrid(null).newline();
					htmlPageBuffer.tab().tab().tab().setGridValue("合计").newline();
					htmlPageBuffer.tab().tab().endGrid().newline();
				}
				
				colName=columnBean.getDataCol();
				cellValue="";
				
				if(columnBean.isSumCol()){
					cellValue=""+colDataMap.get(colName+"_SUM");
				}
  		  
				if(columnBean.isCountCol()){
					cellValue=""+colDataMap.get(colName+"_COUNT");
				} 
				
				cellValue=this.isNull(cellValue)?"":cellValue;
				
				htmlPageBuffer.tab().tab().startGrid(null).newline();
				htmlPageBuffer.tab().tab().tab().setGridValue(cellValue).newline();
				htmlPageBuffer.tab().tab().endGrid().newline();
			}
			htmlPageBuffer.tab().endRow().newline();
		}
		catch(Exception ex){
			ex.printStackTrace();
		} 		
	}
 
}
