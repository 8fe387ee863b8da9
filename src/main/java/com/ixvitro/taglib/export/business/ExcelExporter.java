/*
 * Turns an export setup kept in the session into an .xls download written with the jxl library.
 * export first runs doBusiness, which can hand control to a configured ExportBusinessApi callback
 * and stop there. Only then does generateExportExcelFile read the ExcelExportBean stored under the
 * excelExportId request parameter and build a temporary workbook file, which export streams to the
 * response and deletes. Each sheet gets a merged title in row 0, a header in row 1, one row per
 * non-null data object from row 2, and a totals row. Sheet column 0 holds row numbers, and each
 * ColumnBean sits at its list index plus one.
 */
package com.ixvitro.taglib.export.business;

import com.ixvitro.taglib.export.beans.ColumnBean;
import com.ixvitro.taglib.export.beans.ColumnOperateBean;
import com.ixvitro.taglib.export.beans.ExcelExportBean;
import com.ixvitro.taglib.export.beans.SheetBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jxl.Workbook;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.format.UnderlineStyle;
import jxl.format.VerticalAlignment;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import tools.tool;

/**
 * isNull, getDataValue, getRefValue, dillWithData and colOperate are inherited from
 * AbstractExporter or its ancestors, and the cell writers below share one per-sheet totals map
 * that colOperate fills.
 */
public class ExcelExporter extends AbstractExporter {
	
	/**
	 * 实际的导出业务
	 * @return
	 */
	@Override
	public boolean export(HttpServletRequest request, HttpServletResponse response){
		// The callback runs before anything is built, so a callback returning false stops the
		// export before any file or header exists, and the bean is read from the session only
		// after the callback has had its turn.
		boolean result = doBusiness(request, response);
		if(!result){
			//如果回调函数返回false，直接返回，不执行导出
			return false;
		}
		String filePath = generateExportExcelFile(request, response);
		// The headers set for the download are dropped, so a failed export writes nothing.
		if(filePath==null){response.reset();return false;}
		// The bean is looked up again by the same request parameter; generateExportExcelFile
		// returned a non-null path, so both the id and the bean were present when it ran.
		String excelExportId = request.getParameter("excelExportId");
    	ExcelExportBean excelExportBean = (ExcelExportBean)request.getSession().getAttribute(excelExportId);
    	String fileName = excelExportBean.getFileName();
		
		//设置页面返回的文件名称
		String showFileName = null;
		try {
			// The UTF-8 bytes of the name are reinterpreted as ISO-8859-1 so each byte becomes one
			// header character; a name character taking three UTF-8 bytes becomes three characters
			// here, and the .xls suffix exists only in this download name, not on disk.
			showFileName = new String(fileName.getBytes("UTF-8"),"ISO-8859-1");
			showFileName += ".xls";
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
    	
		FileInputStream fis = null;
		try {
			File file = new File(filePath);
		    // reset clears the headers generateExportExcelFile already set, so each is set once
		    // here; setContentType runs last so the body is declared application/octet-stream, and
		    // Content-Length is the size of the file built on disk.
		    response.reset();
		    response.setCharacterEncoding("UTF-8");
			response.setHeader("Content-type","text/html;charset=UTF-8");
		    response.setHeader("Content-Disposition","attachment;filename="+showFileName);
		    response.addHeader("Content-Length", ""+file.length());
		    response.setContentType("application/octet-stream");
			fis = new FileInputStream(file);
			// Copies in 10240-byte chunks; read returns -1 at end of file, which ends the loop,
			// and each write passes only the bytes actually read.
			byte[] b = new byte[1024*10];
			int length;
			OutputStream out = response.getOutputStream();
			while ((length=fis.read(b))>0) {
				out.write(b, 0, length);
			}
			out.flush();
			fis.close();
			// The generated file is removed after the copy, and also when the copy breaks off.
			File exportFile = new File(filePath);
			if(exportFile.exists()){
				exportFile.delete();
			}
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			// Close errors are swallowed so the delete on the next line still runs before false is
			// returned.
			try{if(fis!=null)fis.close();}catch(Exception e){}
			new File(filePath).delete();
			return false;
		}
	}

	@Override
	public boolean doBusiness(HttpServletRequest request, HttpServletResponse response) {
		// Returns false for a missing or blank id or a missing bean, true when the bean names no
		// callback class so the default export runs unchanged, false when the named class yields
		// no instance or not an ExportBusinessApi, and otherwise whatever the callback's own
		// doBusiness returns.
		String excelExportId = request.getParameter("excelExportId");
		if(excelExportId==null||"".equals(excelExportId.trim())){
			System.out.println("excelExportId==null");
			return false;
		}
		ExcelExportBean excelExportBean = (ExcelExportBean)request.getSession().getAttribute(excelExportId);
		if(excelExportBean==null||excelExportBean.equals("")){
			System.out.println("excelExportBean==null");
			return false;
		}
		String exportBusinessClass = excelExportBean.getExportBusinessClass();
		if(this.isNull(exportBusinessClass)){
			System.out.println("this.isNull(exportBusinessClass)==true");
			return true;
		}
		Object instance = tool.createInstance(exportBusinessClass);
		if(instance==null||(!(instance instanceof ExportBusinessApi))){
			System.out.println("instance==null||(instance instanceof ExportBusinessApi)==false");
			return false;
		}
		ExportBusinessApi exportBusinessInst = (ExportBusinessApi)instance;
		// Request and response are handed over before the callback runs, so it can read parameters
		// and the session, including the ExcelExportBean that generateExportExcelFile reads
		// afterwards.
		exportBusinessInst.setRequest(request);
		exportBusinessInst.setResponse(response);
		//执行回调，这个方法返回boolean，可以在回调里判断是否使用经过更改的对象进行导出.
		//如果doBusiness返回true,就使用本类默认的方式导出,返回false,就停止导出
		boolean result = exportBusinessInst.doBusiness();
		System.out.println("exportBusinessInst.doBusiness()=="+result);
		return result;
	}
	
	
	/**
	 * Builds the .xls under /excelfile/, named by the bean's file name and a random part so that
	 * exports running at once each write their own file, and returns its path, or null on a
	 * missing id, missing bean, no sheets or any exception.
	 */
	public String generateExportExcelFile(HttpServletRequest request, HttpServletResponse response){
		// The id and bean checks of doBusiness are repeated because this public method can also be
		// called without it.
		String excelExportId = request.getParameter("excelExportId");
		if(excelExportId==null||"".equals(excelExportId.trim())){
			System.out.println("excelExportId==null");
			return null;
		}
		ExcelExportBean excelExportBean = (ExcelExportBean)request.getSession().getAttribute(excelExportId);
		if(excelExportBean==null||excelExportBean.equals("")){
			System.out.println("excelExportBean==null");
			return null;
		}
		String fileName = excelExportBean.getFileName();
		//设置页面返回的文件名称
		String showFileName = null;
		try {
			showFileName = new String(fileName.getBytes("UTF-8"),"ISO-8859-1");
			showFileName += ".xls";
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
	    // These headers are cleared by response.reset in export, both before the file is sent and
	    // when no path comes back.
	    response.setCharacterEncoding("UTF-8");
		response.setHeader("Content-type","text/html;charset=UTF-8");
	    response.setHeader("Content-Disposition","attachment;filename="+showFileName);
		// The on-disk name is the bean's file name, an underscore and the value
		// tool.getRandomUUID(16) returns, with no extension; a file name report gives a path
		// ending in /excelfile/report_ plus that value.
		String filePath = request.getRealPath("/excelfile/"+fileName+"_"+tool.getRandomUUID(16));
		
		File excelFile = null;
		WritableWorkbook workbook = null;
		try {
			// With no sheets no file is made.
			List<SheetBean> sheetList = excelExportBean.getSheetList();
			if(sheetList==null||sheetList.isEmpty())return null;
			excelFile = new File(filePath);
			// An empty file is created at the path first, and Workbook.createWorkbook then targets
			// the same path.
			if(!excelFile.exists()||excelFile.isDirectory()){
				excelFile.createNewFile();
			}
			workbook = Workbook.createWorkbook(new File(filePath));
			SheetBean sheetBean = null;
			List<ColumnBean> columnList = null;
			WritableSheet excelSheet = null;
			//按order排序
			tool.sortList(sheetList, "order", false);
			//列表数据
			ExcelExportDataLoader exportDataLoader = new ExcelExportDataLoader();
			List dataList = null;
			Object data = null;
			// Every sheet uses the same layout: title in row 0, header in row 1, data from row 2,
			// totals after the last data row.
			int titleRowIndex = 0;
			int headerRowIndex = 1;
			System.out.println("sheetList.size()=="+sheetList.size());
			//取出当前列的数据的概要
			Map colDataMap = null;
			Map<String,List> refDatasMap =null;
			int rowIndex = 0;
			int colSize = 0;
			//连续的有效表格
			int sheetIndex = 0;
			int size = sheetList.size();
			for(int i=0;i<size;i++){
				sheetBean = sheetList.get(i);
				columnList = sheetBean.getColumnList();
				if(columnList==null||columnList.isEmpty()){
					System.out.println("columnList==null||columnList.isEmpty() sheetBeanName="+sheetBean.getSheetName());
					continue;
				}
				//获取sheet的列表数据和关联数据
				dataList = exportDataLoader.loadSheetData(request, response, sheetBean);
				refDatasMap = exportDataLoader.loadSheetRefData(request, response, sheetBean);
				// A sheet with no columns or no data rows produces no worksheet at all rather than
				// one holding only a title and header.
				if(dataList == null||dataList.isEmpty()){
					System.out.println("dataList==null||dataList.isEmpty() sheetBeanName="+sheetBean.getSheetName());
					continue;
				}
				// sheetIndex rises only when a worksheet is created, so skipped SheetBeans leave
				// no gaps: with three beans where the second has no data, the workbook gets sheets
				// at positions 0 and 1.
				excelSheet = workbook.createSheet(sheetBean.getSheetName(), sheetIndex);
				if(excelSheet==null)continue;
				sheetIndex++;
				//excelSheet的列数，标题行跨越序号列和所有数据列
				colSize = columnList.size();
				// With 3 columns the inclusive range 0 to 3 merges A1:D1 in row 0.
				excelSheet.mergeCells(0,titleRowIndex,colSize,titleRowIndex);
				//按order排序
				tool.sortList(columnList, "order", false);
				//设置表格标题
				setSheetTitle(excelSheet,sheetBean);
				//设置表头
				setExcelHeaderGrid(excelSheet, headerRowIndex, columnList);
				System.out.println("dataList.size()===============>"+dataList.size()+", sheetBeanName="+sheetBean.getSheetName());
				// A fresh totals map per sheet keeps sums and counts from one sheet out of the
				// next sheet's totals row.
				colDataMap = new HashMap();
				rowIndex = headerRowIndex;
				//设置表格数据
				int rSize = dataList.size();
				for(int r=0;r<rSize;r++){
					data = dataList.get(r);
					if(data==null)continue;
					// rowIndex advances only for non-null entries, so nulls leave no blank rows:
					// for data [a, null, b] rows 2 and 3 are written with numbers 1 and 2, and the
					// totals row lands on row 4.
					rowIndex++;
					setExcelRowDataGrid(excelSheet,rowIndex,columnList,data,colDataMap,refDatasMap);
				}
				//设置统计行
				rowIndex++;
				setExcelLastRowGrid(excelSheet,rowIndex,columnList,colDataMap);
				// Per-sheet maps and lists are cleared and dropped here so their contents are not
				// held while later sheets load.
				tool.clear(colDataMap);
				colDataMap = null;
				tool.clear(dataList);
				dataList = null;
				tool.clear(refDatasMap);
				refDatasMap = null;
			}
			// With no sheet created nothing is written: the workbook is still closed, then the
			// file is removed and no path is returned.
			if(sheetIndex>0){
				workbook.write(); // 写入文件
			}
			workbook.close();
			if(sheetIndex==0){
				excelFile.delete();
				return null;
			}
			return filePath;
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception reaching this handler closes the workbook and deletes the partial file
			// before null is returned; the cell-writing methods catch their own exceptions, so a
			// failure inside them never reaches here and the file is kept with those cells
			// missing.
			try{if(workbook!=null)workbook.close();}catch(Exception e1){}
			if(excelFile!=null)excelFile.delete();
			return null;
		}
	}
	
	/**
	 * 设置表头
	 * @param excelSheet
	 */
	public void setExcelHeaderGrid(WritableSheet excelSheet,int rowIndex,List<ColumnBean> columnList){
		// Column 0 gets a fixed label styled from the first ColumnBean's header settings and
		// width, and each ColumnBean's getExcelCol text goes to its index plus one.
		ColumnBean columnBean = null;
		//设置标题
		WritableFont font = null;
		String value = null;
		try{
			//设置行高
			int maxHeight = 0;
			int tempHeight = 0;
			//设置表格标题
			for(int colIndex=0;colIndex<columnList.size();colIndex++){
				columnBean = columnList.get(colIndex);
				//如果是第一个则插入一个序号列
				if(colIndex==0){
					//设置单元格的字体
					font = new WritableFont(WritableFont.ARIAL,columnBean.getHeaderFontSize(),(columnBean.isHeaderBlod()?WritableFont.BOLD:WritableFont.NO_BOLD),columnBean.isHeaderItalic(),
							UnderlineStyle.NO_UNDERLINE,Colour.BLACK);
					//设置单元格的格式
					WritableCellFormat cellFormat = new WritableCellFormat(font);
				    //设置边框
					cellFormat.setBorder(Border.ALL,BorderLineStyle.NONE);
				    //设置换行
					cellFormat.setWrap(columnBean.isWrap());
				    //设置对齐方式
				    value = columnBean.getHeaderAlign();
				    // The checks ignore case, and any other value, null included, leaves the
				    // format's default alignment; the same holds for the vertical checks below.
				    if("left".equalsIgnoreCase(value)){
				    	cellFormat.setAlignment(Alignment.LEFT);
				    }
				    if("center".equalsIgnoreCase(value)){
				    	cellFormat.setAlignment(Alignment.CENTRE);
				    }
				    if("right".equalsIgnoreCase(value)){
				    	cellFormat.setAlignment(Alignment.RIGHT);
				    }
				    //设置对齐方式
				    value = columnBean.getHeaderValign();
				    if("top".equalsIgnoreCase(value)){
				    	cellFormat.setVerticalAlignment(VerticalAlignment.TOP);
				    }
				    if("center".equalsIgnoreCase(value)){
				    	cellFormat.setVerticalAlignment(VerticalAlignment.CENTRE);
				    }
				    if("bottom".equalsIgnoreCase(value)){
				    	cellFormat.setVerticalAlignment(VerticalAlignment.BOTTOM);
				    }
					//设置单元格列宽
					excelSheet.setColumnView(colIndex, columnBean.getGridWidth());
					excelSheet.addCell(new Label(colIndex, rowIndex, "\u5e8f\u53f7", cellFormat)); // 向特定的单元格写入标题
				}
				//设置单元格的字体
				font = new WritableFont(WritableFont.ARIAL,columnBean.getHeaderFontSize(),(columnBean.isHeaderBlod()?WritableFont.BOLD:WritableFont.NO_BOLD),columnBean.isHeaderItalic(),
						UnderlineStyle.NO_UNDERLINE,Colour.BLACK);
				//设置单元格的格式
				WritableCellFormat cellFormat = new WritableCellFormat(font);
			    //设置边框
				cellFormat.setBorder(Border.ALL,BorderLineStyle.NONE);
			    //设置换行
				cellFormat.setWrap(columnBean.isWrap());
			    //设置对齐方式
			    value = columnBean.getHeaderAlign();
			    if("left".equalsIgnoreCase(value)){
			    	cellFormat.setAlignment(Alignment.LEFT);
			    }
			    if("center".equalsIgnoreCase(value)){
			    	cellFormat.setAlignment(Alignment.CENTRE);
			    }
			    if("right".equalsIgnoreCase(value)){
			    	cellFormat.setAlignment(Alignment.RIGHT);
			    }
			    //设置对齐方式
			    value = columnBean.getHeaderValign();
			    if("top".equalsIgnoreCase(value)){
			    	cellFormat.setVerticalAlignment(VerticalAlignment.TOP);
			    }
			    if("center".equalsIgnoreCase(value)){
			    	cellFormat.setVerticalAlignment(VerticalAlignment.CENTRE);
			    }
			    if("bottom".equalsIgnoreCase(value)){
			    	cellFormat.setVerticalAlignment(VerticalAlignment.BOTTOM);
			    }
				//设置单元格列宽
				excelSheet.setColumnView(colIndex+1, columnBean.getGridWidth());
				//设置当前行最大高度
				tempHeight = columnBean.getGridHeight();
				// The header row height ends as the largest gridHeight among the columns, and
				// stays 0 when every value is zero or less.
				if(tempHeight>maxHeight){
					maxHeight = tempHeight;
				}
				excelSheet.addCell(new Label(colIndex+1, rowIndex, columnBean.getExcelCol(), cellFormat)); // 向特定的单元格写入标题
			}
			//设置表头行高
			excelSheet.setRowView(rowIndex, maxHeight, false);
		}catch (Exception ex) {
			// An exception ends the loop and is only printed, so the sheet keeps the header cells
			// written so far and generation goes on.
			ex.printStackTrace();
		}
	}
	
	/**
	 * 设置数据行
	 * @param excelSheet
	 */
	public void setExcelRowDataGrid(WritableSheet excelSheet,int rowIndex,List<ColumnBean> columnList,Object data,Map colDataMap,Map<String,List> refDatasMap){
		ColumnBean columnBean = null;
		WritableFont font = null;
		String value = null;
		String cellValue = null;
		String colName = null;
		List<ColumnOperateBean> operateList = null;
		//前一步的运算结果map
		Map<String,String> colsValuesMap = new HashMap<String,String>();
		//设置表格数据行
		int colSize = columnList.size();
		for(int colIndex=0;colIndex<colSize;colIndex++){
			columnBean = columnList.get(colIndex);
			// isNotDb columns are not read from the data object here, but one that has operations
			// still enters the second pass, which has no isNotDb check.
			if(columnBean.isNotDb())continue;
			//列名如 username
			colName = columnBean.getDataCol();
			value = this.getDataValue(data, colName);
			//添加到当前行的数据Map
			colsValuesMap.put(colName, value);
			//列作运算，因为不用统计，可以不管返回什么，这里是为了给不要显示但又需要参与后面运算的字段，不存在操作对象的列添加数据.
			// Columns with operations are counted once, in the pass below.
			operateList = columnBean.getOperateList();
			if(operateList==null||operateList.isEmpty())colOperate(columnBean, colsValuesMap, colDataMap);
		}
		//处理行数据，先取值，再对有操作对象的列做运算.
		// Operations run only after the first pass has filled colsValuesMap, so an operation can
		// use any column's value whatever the column order.
		for(int colIndex=0;colIndex<colSize;colIndex++){
			columnBean = columnList.get(colIndex);
			//看当前列有没有要做运算,
			operateList = columnBean.getOperateList();
			if(operateList==null||operateList.isEmpty())continue;
			//列名如 username
			colName = columnBean.getDataCol();
			// colsValuesMap goes to dillWithData with this column's name and operations, and the
			// third pass reads the column's value back from that map, so whatever it stores there
			// is what gets written and what colOperate then counts.
			dillWithData(colName,colsValuesMap,operateList);
			//影响列统计和跟其它操作对象的运算.
			colOperate(columnBean, colsValuesMap, colDataMap);
		}
		try{
			//设置行高
			int maxHeight = 0;
			int tempHeight = 0;
			//用于关联其它表的值的替换.
			Object refValue = null;
			for(int colIndex=0;colIndex<colSize;colIndex++){
				columnBean = columnList.get(colIndex);
				//如果是第一个则插入一个序号列
				if(colIndex==0){
					//设置单元格的字体
					font = new WritableFont(WritableFont.ARIAL,columnBean.getFontSize(),(columnBean.isBlod()?WritableFont.BOLD:WritableFont.NO_BOLD),columnBean.isItalic(),
							UnderlineStyle.NO_UNDERLINE,Colour.BLACK);
					//设置单元格的格式
					WritableCellFormat cellFormat = new WritableCellFormat(font);
				    //设置边框
					cellFormat.setBorder(Border.ALL,BorderLineStyle.NONE);
				    //设置换行
					cellFormat.setWrap(columnBean.isWrap());
				    //设置对齐方式
				    value = columnBean.getAlign();
				    if("left".equalsIgnoreCase(value)){
				    	cellFormat.setAlignment(Alignment.LEFT);
				    }
				    if("center".equalsIgnoreCase(value)){
				    	cellFormat.setAlignment(Alignment.CENTRE);
				    }
				    if("right".equalsIgnoreCase(value)){
				    	cellFormat.setAlignment(Alignment.RIGHT);
				    }
				    //设置对齐方式
				    value = columnBean.getValign();
				    if("top".equalsIgnoreCase(value)){
				    	cellFormat.setVerticalAlignment(VerticalAlignment.TOP);
				    }
				    if("center".equalsIgnoreCase(value)){
				    	cellFormat.setVerticalAlignment(VerticalAlignment.CENTRE);
				    }
				    if("bottom".equalsIgnoreCase(value)){
				    	cellFormat.setVerticalAlignment(VerticalAlignment.BOTTOM);
				    }
					//设置单元格列宽
					excelSheet.setColumnView(colIndex, columnBean.getGridWidth());
					// The row number is rowIndex minus 1 because data starts on row 2: row 2 shows
					// 1. It is written for every row, even when the first column's own cell stays
					// empty.
					excelSheet.addCell(new Label(colIndex, rowIndex, ""+(rowIndex-1), cellFormat)); // 向特定的单元格写入序号
				}
				//列名如 username
				colName = columnBean.getDataCol();
				//获取当前列的值,前面一步已填充，可以放心使用.经过前面的运算，需根据colName获取最新值
				value = colsValuesMap.get(colName);
				// A reference replacement needs both getRefSqlName and getRefColName to pass
				// isNull and reference data to be loaded; a lookup that finds nothing makes the
				// cell empty instead of keeping the raw value.
				if(!this.isNull(columnBean.getRefSqlName())&&!this.isNull(columnBean.getRefColName())&&refDatasMap!=null){
					//关联其它数据源的列
					refValue = this.getRefValue(columnBean, value, refDatasMap);
					value = refValue==null?"":refValue.toString();
				}
				//值为空则不输出当前列
				value = value==null?"":value;
				// Blank cells are not written and do not count toward the row height, so a row
				// whose values are all blank still shows its number in column 0.
				if("".equals(value.trim())){
					continue;
				}
				cellValue = value;
				//设置单元格的字体
				font = new WritableFont(WritableFont.ARIAL,columnBean.getFontSize(),(columnBean.isBlod()?WritableFont.BOLD:WritableFont.NO_BOLD),columnBean.isItalic(),
						UnderlineStyle.NO_UNDERLINE,Colour.BLACK);
				//设置单元格的格式
				WritableCellFormat cellFormat = new WritableCellFormat(font);
			    //设置边框
				cellFormat.setBorder(Border.ALL,BorderLineStyle.NONE);
			    //设置换行
				cellFormat.setWrap(columnBean.isWrap());
			    //设置对齐方式
			    value = columnBean.getAlign();
			    if("left".equalsIgnoreCase(value)){
			    	cellFormat.setAlignment(Alignment.LEFT);
			    }
			    if("center".equalsIgnoreCase(value)){
			    	cellFormat.setAlignment(Alignment.CENTRE);
			    }
			    if("right".equalsIgnoreCase(value)){
			    	cellFormat.setAlignment(Alignment.RIGHT);
			    }
			    //设置对齐方式
			    value = columnBean.getValign();
			    if("top".equalsIgnoreCase(value)){
			    	cellFormat.setVerticalAlignment(VerticalAlignment.TOP);
			    }
			    if("center".equalsIgnoreCase(value)){
			    	cellFormat.setVerticalAlignment(VerticalAlignment.CENTRE);
			    }
			    if("bottom".equalsIgnoreCase(value)){
			    	cellFormat.setVerticalAlignment(VerticalAlignment.BOTTOM);
			    }
				//设置单元格列宽
				excelSheet.setColumnView(colIndex+1, columnBean.getGridWidth());
				//设置当前行最大高度
				tempHeight = columnBean.getGridHeight();
				if(tempHeight>maxHeight){
					maxHeight = tempHeight;
				}
				excelSheet.addCell(new Label(colIndex+1, rowIndex, cellValue, cellFormat)); // 向特定的单元格写入数据
			}
			//设置当前行高度
			excelSheet.setRowView(rowIndex, maxHeight, false);
			// The map is cleared on both paths; an exception ends this row early, is printed, and
			// the caller still writes the following rows.
			tool.clear(colsValuesMap);
		    colsValuesMap = null;
		}catch (Exception ex) {
			ex.printStackTrace();
			tool.clear(colsValuesMap);
		    colsValuesMap = null;
		}
	}
	
	/**
	 * 设置最后一行
	 * @param excelSheet
	 */
	public void setExcelLastRowGrid(WritableSheet excelSheet,int rowIndex,List<ColumnBean> columnList,Map colDataMap){
		// Totals come from the map colOperate filled during the data rows, read under the data
		// column name plus _SUM or _COUNT, after a fixed label in column 0 styled from the first
		// column's header settings.
		ColumnBean columnBean = null;
		WritableFont font = null;
		String value = null;
		String cellValue = null;
		String colName = null;
		try{
			//设置行高
			int maxHeight = 0;
			int tempHeight = 0;
			//设置表格行
			int colSize = columnList.size();
			for(int colIndex=0;colIndex<colSize;colIndex++){
				columnBean = columnList.get(colIndex);
				//如果是第一个则插入一个合计列
				if(colIndex == 0){
					//设置单元格的字体
					font = new WritableFont(WritableFont.ARIAL,columnBean.getHeaderFontSize(),(columnBean.isHeaderBlod()?WritableFont.BOLD:WritableFont.NO_BOLD),columnBean.isHeaderItalic(),
							UnderlineStyle.NO_UNDERLINE,Colour.BLACK);
					//设置单元格的格式
					WritableCellFormat cellFormat = new WritableCellFormat(font);
				    //设置边框
					cellFormat.setBorder(Border.ALL,BorderLineStyle.NONE);
				    //设置换行
					cellFormat.setWrap(columnBean.isWrap());
				    //设置对齐方式
				    value = columnBean.getHeaderAlign();
				    if("left".equalsIgnoreCase(value)){
				    	cellFormat.setAlignment(Alignment.LEFT);
				    }
				    if("center".equalsIgnoreCase(value)){
				    	cellFormat.setAlignment(Alignment.CENTRE);
				    }
				    if("right".equalsIgnoreCase(value)){
				    	cellFormat.setAlignment(Alignment.RIGHT);
				    }
				    //设置对齐方式
				    value = columnBean.getHeaderValign();
				    if("top".equalsIgnoreCase(value)){
				    	cellFormat.setVerticalAlignment(VerticalAlignment.TOP);
				    }
				    if("center".equalsIgnoreCase(value)){
				    	cellFormat.setVerticalAlignment(VerticalAlignment.CENTRE);
				    }
				    if("bottom".equalsIgnoreCase(value)){
				    	cellFormat.setVerticalAlignment(VerticalAlignment.BOTTOM);
				    }
					//设置单元格列宽
					excelSheet.setColumnView(colIndex, columnBean.getGridWidth());
					excelSheet.addCell(new Label(colIndex, rowIndex, "\u5408\u8ba1", cellFormat)); // 向特定的单元格写入合计
				}
				//列名如 username
				colName = columnBean.getDataCol();
				cellValue = "";
				if(columnBean.isSumCol()){
					//统计合计列，根据colName + "_SUM"标示获得
					cellValue = ""+colDataMap.get(colName+"_SUM");
				}
				// A column flagged both as sum and count shows the count, because this assignment
				// runs second and overwrites the sum.
				if(columnBean.isCountCol()){
					//统计数量列，根据colName + "_COUNT"标示获得
					cellValue = ""+colDataMap.get(colName+"_COUNT");
				}
				//没有统计值则不输出当前列
				if(this.isNull(cellValue)){
					continue;
				}
				//设置单元格的字体
				font = new WritableFont(WritableFont.ARIAL,columnBean.getHeaderFontSize(),(columnBean.isHeaderBlod()?WritableFont.BOLD:WritableFont.NO_BOLD),columnBean.isHeaderItalic(),
						UnderlineStyle.NO_UNDERLINE,Colour.BLACK);
				//设置单元格的格式
				WritableCellFormat cellFormat = new WritableCellFormat(font);
			    //设置边框
				cellFormat.setBorder(Border.ALL,BorderLineStyle.NONE);
			    //设置换行
				cellFormat.setWrap(columnBean.isWrap());
			    //设置对齐方式
			    value = columnBean.getHeaderAlign();
			    // Totals cells take the header font and alignment rather than the data ones, so
			    // this row is styled like the header row.
			    if("left".equalsIgnoreCase(value)){
			    	cellFormat.setAlignment(Alignment.LEFT);
			    }
			    if("center".equalsIgnoreCase(value)){
			    	cellFormat.setAlignment(Alignment.CENTRE);
			    }
			    if("right".equalsIgnoreCase(value)){
			    	cellFormat.setAlignment(Alignment.RIGHT);
			    }
			    //设置对齐方式
			    value = columnBean.getHeaderValign();
			    if("top".equalsIgnoreCase(value)){
			    	cellFormat.setVerticalAlignment(VerticalAlignment.TOP);
			    }
			    if("center".equalsIgnoreCase(value)){
			    	cellFormat.setVerticalAlignment(VerticalAlignment.CENTRE);
			    }
			    if("bottom".equalsIgnoreCase(value)){
			    	cellFormat.setVerticalAlignment(VerticalAlignment.BOTTOM);
			    }
				//设置单元格列宽
				excelSheet.setColumnView(colIndex+1, columnBean.getGridWidth());
				//设置当前行最大高度
				tempHeight = columnBean.getGridHeight();
				if(tempHeight>maxHeight){
					maxHeight = tempHeight;
				}
				excelSheet.addCell(new Label(colIndex+1, rowIndex, cellValue, cellFormat)); // 向特定的单元格写入统计值
			}
			excelSheet.setRowView(rowIndex, maxHeight, false);
		}catch (Exception ex) {
			// As in the other cell writers, the exception is printed and swallowed, so the totals
			// row may be partial while the file is still produced.
			ex.printStackTrace();
		}
	}
	
	/**
	 * 设置表格标题
	 * @param excelSheet
	 * @param sheetBean
	 */
	public void setSheetTitle(WritableSheet excelSheet,SheetBean sheetBean){
		// The title goes into cell (0,0), the top-left of the range the caller merged, with the
		// SheetBean's title style; a title isNull reports as null falls back to a fixed text, and
		// row 0 takes getHeight as its height.
		String value = null;
		try{
			//设置单元格的字体
			WritableFont font = new WritableFont(WritableFont.ARIAL,sheetBean.getTitleFontSize(),(sheetBean.isTitleBlod()?WritableFont.BOLD:WritableFont.NO_BOLD),sheetBean.isTitleItalic(),
					UnderlineStyle.NO_UNDERLINE,Colour.BLACK);
			//设置单元格的格式
			WritableCellFormat cellFormat = new WritableCellFormat(font);
		    //设置边框
			cellFormat.setBorder(Border.ALL,BorderLineStyle.NONE);
		    //设置换行
			cellFormat.setWrap(sheetBean.isTitleWrap());
		    //设置对齐方式
		    value = sheetBean.getTitleAlign();
		    if("left".equalsIgnoreCase(value)){
		    	cellFormat.setAlignment(Alignment.LEFT);
		    }
		    if("center".equalsIgnoreCase(value)){
		    	cellFormat.setAlignment(Alignment.CENTRE);
		    }
		    if("right".equalsIgnoreCase(value)){
		    	cellFormat.setAlignment(Alignment.RIGHT);
		    }
		    //设置对齐方式
		    value = sheetBean.getTitleValign();
		    if("top".equalsIgnoreCase(value)){
		    	cellFormat.setVerticalAlignment(VerticalAlignment.TOP);
		    }
		    if("center".equalsIgnoreCase(value)){
		    	cellFormat.setVerticalAlignment(VerticalAlignment.CENTRE);
		    }
		    if("bottom".equalsIgnoreCase(value)){
		    	cellFormat.setVerticalAlignment(VerticalAlignment.BOTTOM);
		    }
		    String title = sheetBean.getTitle();
			title = this.isNull(title)?"\u6807\u9898":title;
			//设置标题行高
			excelSheet.setRowView(0, sheetBean.getHeight(), false);
			excelSheet.addCell(new Label(0, 0, title, cellFormat)); // 向特定的单元格写入标题
		}catch (Exception ex) {
			// A failure here leaves the sheet without a title but does not stop its header and
			// data rows from being written.
			ex.printStackTrace();
		}
	}
	
}
