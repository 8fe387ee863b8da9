package com.ixvitro.taglib.export;

import com.ixvitro.taglib.export.business.DownloadServlet;
import com.ixvitro.taglib.export.tags.ColumnTag;
import com.ixvitro.taglib.export.tags.ExcelExportTag;
import com.ixvitro.taglib.export.tags.SheetTag;
import com.mobilecn.taglibs.base.BaseTag;

import java.io.ByteArrayInputStream;
import java.io.File;

import javax.servlet.jsp.tagext.Tag;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockBodyContent;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

/**
 * A page that runs the export tags the way the JSP engine does, and the servlet that the buttons
 * call, sharing one session.
 */
public abstract class ExportTestCase {

	@Rule
	public TemporaryFolder webapp = new TemporaryFolder();

	protected MockServletContext context;
	protected MockHttpSession session;
	protected MockHttpServletRequest pageRequest;
	protected MockHttpServletResponse pageResponse;
	protected MockPageContext page;

	@Before
	public void openPage() throws Exception {
		new File(webapp.getRoot(), "excelfile").mkdir();
		context = new MockServletContext("file:" + webapp.getRoot().getAbsolutePath(), new FileSystemResourceLoader());
		session = new MockHttpSession(context);
		pageRequest = request();
		pageResponse = new MockHttpServletResponse();
		pageResponse.setCharacterEncoding("UTF-8");
		page = new MockPageContext(context, pageRequest, pageResponse);
	}

	/**
	 * A request in the page's session, with parameters given as name, value pairs.
	 */
	protected MockHttpServletRequest request(String... parameters) {
		MockHttpServletRequest request = new MockHttpServletRequest(context);
		request.setSession(session);
		for (int i = 0; i < parameters.length; i += 2) {
			request.setParameter(parameters[i], parameters[i + 1]);
		}
		return request;
	}

	protected <T extends BaseTag> T tag(T tag, Tag parent) {
		tag.setPageContext(page);
		tag.setParent(parent);
		return tag;
	}

	protected void open(BaseTag tag) throws Exception {
		tag.doStartTag();
	}

	protected void close(BaseTag tag) throws Exception {
		tag.doEndTag();
	}

	/**
	 * A tag whose body the engine buffers, run from start to end.
	 */
	protected void run(BaseTag tag, String body) throws Exception {
		tag.doStartTag();
		if (body != null) {
			tag.setBodyContent(new MockBodyContent(body, pageResponse));
			tag.doInitBody();
		}
		tag.doEndTag();
	}

	/**
	 * An export tag with this id, started.
	 */
	protected ExcelExportTag export(String exportId) throws Exception {
		ExcelExportTag export = tag(new ExcelExportTag(), null);
		export.setExportId(exportId);
		export.setForward("/index.jsp");
		open(export);
		return export;
	}

	protected SheetTag sheet(ExcelExportTag export, String sheetName) {
		SheetTag sheet = tag(new SheetTag(), export);
		sheet.setSheetName(sheetName);
		return sheet;
	}

	/**
	 * A column headed by its own name.
	 */
	protected ColumnTag column(SheetTag sheet, String dataCol) {
		ColumnTag column = tag(new ColumnTag(), sheet);
		column.setDataCol(dataCol);
		column.setExcelCol(dataCol);
		return column;
	}

	/**
	 * Runs a sheet that holds only plain columns.
	 */
	protected void columns(SheetTag sheet, String... dataCols) throws Exception {
		open(sheet);
		for (String dataCol : dataCols) {
			run(column(sheet, dataCol), null);
		}
		close(sheet);
	}

	/**
	 * Calls DownloadServlet, as a button does, with these name, value pairs as parameters.
	 */
	protected MockHttpServletResponse download(String... parameters) throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		new DownloadServlet().doGet(request(parameters), response);
		return response;
	}

	protected Sheet[] sheets(MockHttpServletResponse response) throws Exception {
		return Workbook.getWorkbook(new ByteArrayInputStream(response.getContentAsByteArray())).getSheets();
	}

	protected String row(Sheet sheet, int row) {
		StringBuilder text = new StringBuilder();
		for (int col = 0; col < sheet.getColumns(); col++) {
			text.append(col > 0 ? "|" : "").append(sheet.getCell(col, row).getContents());
		}
		return text.toString();
	}

	/**
	 * The data rows of a sheet: between the header row and the 合计 row.
	 */
	protected String rows(Sheet sheet) {
		StringBuilder text = new StringBuilder();
		for (int r = 2; r < sheet.getRows() - 1; r++) {
			text.append(r > 2 ? "\n" : "").append(row(sheet, r));
		}
		return text.toString();
	}

}
