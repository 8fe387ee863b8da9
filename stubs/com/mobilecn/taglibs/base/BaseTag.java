package com.mobilecn.taglibs.base;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import tools.tool;

/**
 * Stand-in for the host application's tag library base (not served by any registry): a body tag
 * that can build its bean and generator, and print to the page.
 */
public class BaseTag extends BodyTagSupport {

	private BaseGenerator generator;

	public HttpServletRequest getRequest() {
		return (HttpServletRequest) pageContext.getRequest();
	}

	/**
	 * 标签体的内容，没有标签体时为null
	 */
	public String getBody() {
		return getBodyContent() == null ? null : getBodyContent().getString();
	}

	public void println(String text) throws JspException {
		try {
			pageContext.getOut().println(text);
		} catch (IOException e) {
			throw new JspException(e);
		}
	}

	/**
	 * 创建标签的bean（复制本标签的属性）和生成器，并把bean和request交给生成器
	 */
	public void init(String beanClass, String generatorClass) {
		BaseBean tagBean = (BaseBean) tool.createInstance(beanClass);
		tool.copyProperties(this, tagBean);
		generator = (BaseGenerator) tool.createInstance(generatorClass);
		generator.setTagBean(tagBean);
		generator.setRequest(getRequest());
	}

	/**
	 * 由生成器生成结束标签，并输出到页面
	 */
	public void generateEndTag() throws JspException {
		generator.generateEndTag();
		println(generator.getHtmlBuilder().toString());
	}

}
