/*
 * Loads the rows for one export sheet, plus any lookup result sets the sheet references, for
 * exporters such as HtmlExporter. loadSheetData tries four sources in a fixed order and returns
 * the first non-empty list: a SELECT built from the sheet's table and columns, the sheet's own
 * SQL, a configured ExportDataLoaderApi class, then a value stored under a name in the request's
 * scopes. loadSheetRefData runs all of the sheet's reference queries in one dbOperator call and
 * keys each result list by query name. Each database path wraps SqlBean objects in an
 * OperationBean and reads results back from the ResultBean under the name it gave each SqlBean.
 */
package com.ixvitro.taglib.export.business;

import com.mobilecn.business.AbstractBusinessExecutor;
import com.mobilecn.mydbc.bean.OperationBean;
import com.mobilecn.mydbc.bean.ResultBean;
import com.mobilecn.mydbc.bean.SqlBean;
import com.mobilecn.mydbc.database.SQLMerger;
import com.mobilecn.utils.RequestHelper;
import com.ixvitro.taglib.export.beans.ColumnBean;
import com.ixvitro.taglib.export.beans.SheetBean;
import com.ixvitro.taglib.export.beans.SheetSqlBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import tools.tool;

public class ExcelExportDataLoader extends AbstractBusinessExecutor {
	
	/**
	 * Returns an empty map when the sheet has no reference queries and null when the batched query
	 * fails, so callers must tell these two cases apart.
	 */
	public Map<String,List> loadSheetRefData(final HttpServletRequest request,final HttpServletResponse response,final SheetBean sheetBean){
		List<SheetSqlBean> refSqlList=sheetBean.getRefSqlList();
		Map<String, List> refDatasMap=new HashMap<String, List>();
		
		if(refSqlList==null||refSqlList.isEmpty()){
			return refDatasMap;
		}

		SheetSqlBean sheetSqlBean=null;
		SqlBean sqlBean=null;
		String sql=null;
		String sqlName=null;
		List<SqlBean> sqlList=new ArrayList<SqlBean>();
		SQLMerger sqlMerger=new SQLMerger();
		// One parameter map is shared by every reference query. Entries added for an earlier query
		// stay in it for later ones, and the whole map goes to the single dbOperator call.
		Map parametersMap=new HashMap();
		
		for(int i=0,size=refSqlList.size();i<size;i++){
			sheetSqlBean=refSqlList.get(i);
			sqlBean=new SqlBean();
			
 			sql=sheetSqlBean.getSql();
 			tool.fillParams(sql, request, parametersMap);
 			sql=sqlMerger.filtSqlBYCondition(sql, parametersMap, 0);
 			sqlBean.setSql(sql);
 			
 			sqlName=sheetSqlBean.getName();
 			// A blank name is replaced by tool.getRandomUUID(16) so every SqlBean still has a key
 			// for reading its result back. That generated key is also the map key the caller sees.
 			sqlName=isNull(sqlName)?tool.getRandomUUID(16):sqlName;
 			sqlBean.setName(sqlName);
 			
 			sqlList.add(sqlBean);
		}
		
		OperationBean operationBean=new OperationBean();
		operationBean.setSqlBeanList(sqlList);
		// All reference queries run as one operation, so a failed operation discards every
		// reference result, not only the failing one.
		ResultBean resultBean=dbOperator(operationBean,parametersMap,false);
		
		if(resultBean==null || !resultBean.isSuccess()){
			return null;
		}
		
		List list=null;
		// Results are read back under the names assigned above. If two reference queries share a
		// name, the later put overwrites the earlier, leaving one entry for that name.
		for(int i=0,size=sqlList.size();i<size;i++){
			sqlBean=sqlList.get(i);
			sqlName=sqlBean.getName();
			list=resultBean.getListResult(sqlName);
			refDatasMap.put(sqlName, list);
		}
		
		return refDatasMap;
	}

	/**
	 * Returns null for a null sheet, or when every configured source gives null or an empty list.
	 * An empty result does not end the search, so a table query with zero rows falls through to
	 * the sheet's SQL.
	 */
	public List loadSheetData(final HttpServletRequest request,final HttpServletResponse response,final SheetBean sheetBean){
		if(sheetBean==null){
			return null;
		}

		String tableName=sheetBean.getTableName();
		List dataList=null;
		//1.通过配置结构加载表格数据
		if(tableName!=null&&!"".equals(tableName.trim())){
			dataList=getByTableColumns(request,sheetBean);
			if(dataList!=null&&!dataList.isEmpty()){
				return dataList;
			}			
		}    
		//2.通过sql加载表格数据
		String sql=sheetBean.getSql();
		System.out.println("sql========>"+sql);
		if(sql!=null&&!"".equals(sql.trim())){
			dataList=getBySql(request,sql);
			if(dataList!=null&&!dataList.isEmpty()){
				return dataList;
			}			
		}
		
		//3.通过加工类加载表格数据
		String loaderClass=sheetBean.getLoaderClass();
		if(loaderClass!=null&&!"".equals(loaderClass.trim())){
			dataList=getByLoaderClass(request,response,loaderClass);
			if(dataList!=null&&!dataList.isEmpty()){
				return dataList;
			}			
		}

		//4.通过数据名称加载表格数据
		String dataName=sheetBean.getDataName();
		if(dataName!=null&&!"".equals(dataName.trim())){
			dataList=getByDataName(request,dataName);
			if(dataList!=null&&!dataList.isEmpty()){
				return dataList;
			}			
		}
		
		return null;
	}
	
	//1.通过配置结构加载表格数据 
	private List getByTableColumns(final HttpServletRequest request,final SheetBean sheetBean){
		// Builds "SELECT col,col FROM table" from the columns not marked isNotDb, in list order.
		// For example, columns a, b (notDb) and c give "SELECT a,c FROM t".
		String tableName=sheetBean.getTableName();
		List<ColumnBean> columnList=sheetBean.getColumnList();
		
		if(columnList==null||columnList.isEmpty()){
			// With no columns configured this returns null, and loadSheetData moves on to the next
			// source.
			return null;
		}
		
		ColumnBean columnBean=null;
		StringBuffer buffer=new StringBuffer();
		buffer.append("SELECT ");
		int index=0;//记录列数,第一列不加逗号
		for(int i=0,size=columnList.size();i<size;i++){
			columnBean=columnList.get(i);
			if(columnBean.isNotDb()){continue;}//跳过非DB属性列

			if(index>0){buffer.append(",");}

			index++;

		    buffer.append(columnBean.getDataCol());
		}
		buffer.append(" FROM ").append(tableName);
		
		//条件
		Map parametersMap=new HashMap();
		// The condition and order-by text are appended as they are after WHERE and ORDER BY. Each
		// is also passed to fillParams with the shared map, and then the full statement goes
		// through filtSqlBYCondition.
		String value=sheetBean.getConditions();
		if(value!=null&&!"".equals(value.trim())){
			tool.fillParams(value, request, parametersMap);
			buffer.append(" WHERE ").append(value);
		}
		
		//排序
		value=sheetBean.getOrderBy();
		System.out.println("getOrderBy:"+value);
		if(value!=null&&!"".equals(value.trim())){
			tool.fillParams(value, request, parametersMap);
			buffer.append(" ORDER BY  ").append(value);			
		}
		
		SqlBean sqlBean=new SqlBean();
		String sql=buffer.toString();
		SQLMerger sqlMerger=new SQLMerger();
		sql=sqlMerger.filtSqlBYCondition(sql, parametersMap, 0);
		sqlBean.setSql(sql);
		// The table name doubles as the result key and is read back in the return below.
		sqlBean.setName(tableName);
		
		OperationBean operationBean=new OperationBean();
		List<SqlBean> sqlList=new ArrayList<SqlBean>(); 
		sqlList.add(sqlBean);
		operationBean.setSqlBeanList(sqlList);
		
		ResultBean resultBean=dbOperator(operationBean,parametersMap,false);
		
		if(resultBean==null || !resultBean.isSuccess()){
			return null;
		}
		
		return resultBean.getListResult(sqlBean.getName());
	}
	//2.通过sql加载表格数据 
	private List getBySql(final HttpServletRequest request,String sql){
		// Runs the sheet's free-form SQL as a single query under a generated name, which is kept
		// in sqlName for reading the result back.
		SqlBean sqlBean=new SqlBean();
		SQLMerger sqlMerger=new SQLMerger();
		Map parametersMap=new HashMap();
		tool.fillParams(sql,request,parametersMap);
		sql=sqlMerger.filtSqlBYCondition(sql, parametersMap, 0);
		sqlBean.setSql(sql);
		String sqlName=tool.getRandomUUID(16);
		sqlBean.setName(sqlName);
		
		OperationBean operationBean=new OperationBean();
		List<SqlBean> sqlList=new ArrayList<SqlBean>(); 
		sqlList.add(sqlBean);
		operationBean.setSqlBeanList(sqlList);

		// Of the three database paths, only this one hands the request to the executor before
		// dbOperator runs.
		setRequest(request);
		ResultBean resultBean=dbOperator(operationBean,parametersMap,false);
		
		if(resultBean==null || !resultBean.isSuccess()){
			return null;
		}
		
		return resultBean.getListResult(sqlName);
	}
	//3.通过加工类加载表格数据 
	private List getByLoaderClass(final HttpServletRequest request,final HttpServletResponse response,String className){
		// A class that cannot be created, or that does not implement ExportDataLoaderApi, gives
		// null, and the search moves on to the data-name source.
		Object instance=tool.createInstance(className);
		
		if(instance==null||!(instance instanceof ExportDataLoaderApi)){return null;}
		
		try{
			ExportDataLoaderApi dataLoader=(ExportDataLoaderApi)instance;
			dataLoader.setRequest(request);
			dataLoader.setResponse(response);
			
			// The no-argument loadData runs first. The two-argument form is called only when the
			// first returns null or an empty list, so an implementation may fill in either one.
			List dataList=dataLoader.loadData();
			if(dataList==null||dataList.isEmpty()){
				dataList=dataLoader.loadData(request, response);
			}		
			
			return dataList;
		}
		catch(Exception ex){
			// Any exception from the loader is printed and turned into null.
			ex.printStackTrace();
			return null;
		}
	}
	//4.通过数据名称加载表格数据 
	private List getByDataName(final HttpServletRequest request,final String dataName){
		// Looks the name up through RequestHelper.getValueFromAllScopes and turns the result into
		// a List.
		if(request==null||dataName==null||"".equals(dataName.trim())){
			return null;
		} 
		
		RequestHelper helper=new RequestHelper(request);
		Object datas=helper.getValueFromAllScopes(dataName);
		
		// A List is returned as the same instance it was stored as, not copied.
		if(datas!=null&&datas instanceof List){
			return (List)datas;
		} 
		else if(datas!=null&&datas instanceof Object[]){
			// An array becomes a new list in index order. An empty array gives an empty list
			// rather than null.
			Object[] objs=(Object[])datas;
			List dataList=new ArrayList();
			for(int i=0;i<objs.length;i++){
				dataList.add(objs[i]);
			}
			return dataList;
			
		}
		else if(datas!=null&&datas instanceof Map){
			// For a Map only the values are kept, null values are skipped, and order follows
			// iteration over the key set. An empty map gives null.
			Map objs=(Map)datas;
			if(objs.isEmpty()){
				return null;
			}
			List dataList=new ArrayList();
			Set set=objs.keySet();
			Iterator it=set.iterator();
			Object value=null;
			while(it.hasNext()){
				value=objs.get(it.next());
				if(value==null){continue;}
				dataList.add(value);
			}
			return dataList;
		}
		else if(datas!=null&&datas instanceof Collection){
			// The List branch is checked first, so this branch sees only non-List collections,
			// such as sets. These are copied in iterator order, and an empty one gives null.
			Collection objs=(Collection)datas;
			if(objs.isEmpty()){return null;}
	
			List dataList=new ArrayList();
			Iterator it=objs.iterator();
			while(it.hasNext()){
				dataList.add(it.next());
			}
			
			return dataList;
		}
	
		// A missing value, or any other type, gives null.
		return null;
	}
	
}
