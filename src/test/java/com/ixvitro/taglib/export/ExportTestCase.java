package com.ixvitro.taglib.export;

import com.ixvitro.taglib.export.business.DownloadServlet;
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
		page = new MockPageContext(context, pageRequest, pageResponse);
	}

	protected MockHttpServletRequest request() {
		MockHttpServletRequest request = new MockHttpServletRequest(context);
		request.setSession(session);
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

	protected MockHttpServletResponse download(String excelExportId, String viewHtml) throws Exception {
		MockHttpServletRequest request = request();
		if (excelExportId != null) {
			request.setParameter("excelExportId", excelExportId);
		}
		if (viewHtml != null) {
			request.setParameter("viewHtml", viewHtml);
		}
		MockHttpServletResponse response = new MockHttpServletResponse();
		new DownloadServlet().doGet(request, response);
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

}
