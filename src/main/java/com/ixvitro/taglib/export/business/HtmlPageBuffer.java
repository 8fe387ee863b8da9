/*
 * Builds an HTML fragment for exported data by appending table, row and cell tags plus escaped
 * cell values, in call order, into one buffer. Each startTable call gets a generated id and
 * records it with its title, and toString puts a tab bar with its own script before the body when
 * more than one table was recorded. Clicking a tab hides every recorded table and shows the chosen
 * one. Nothing checks nesting, so callers must pair start and end calls themselves, e.g.
 * startTable, startRow, startGrid, setGridValue, endGrid, endRow, endTable.
 */
package com.ixvitro.taglib.export.business;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tools.tool;

/**
 * 生成导出的html Buffer
 * 
 *		|-1->tab选项卡导航div(多于一个table时生成)
 *			   |-1->tab标签div
 *			   |-1->...
 *      |-2->table
 *             |-tr
 *                    |-td
 *
 */
public class HtmlPageBuffer {

	/**
	 * Body markup in call order; toString writes it after the tab bar.
	 */
	StringBuffer buffer = new StringBuffer();
	/**
	 * 包含标签页的时候使用
	 */
	private Map<String,String> idNamesMap=new HashMap<String,String>();
	
	/**
	 * Keeps table ids in the order they were started, which sets the order of the tab titles and
	 * of the script array; the id-to-title map gives no order.
	 */
	private List<String> idList=new ArrayList<String>();
	
	public HtmlPageBuffer() {

	}
	/**
	 * Returns an empty string for zero or one recorded table. With tables A and B it emits var
	 * tabBox=['A','B'], a changeViewTab function, and two title divs with ids A_Tab and B_Tab.
	 */
	public String tabBox(){
		if(idList!=null&&idList.size()>1){
			StringBuffer scriptBuffer =new StringBuffer();
			StringBuffer boxBuffer = new StringBuffer();
			boxBuffer.append("<table style=\"width:100%;\"><tr><td><div id=\"tabBox\" class=\"tabBox\" style=\"display:inline;\">").append("\n");
			scriptBuffer.append("<script>").append("\n");
			scriptBuffer.append("var tabBox=[");
			String id=null;
			String title=null;
			int size=idList.size();
			for(int i=0;i<size;i++){
				id=idList.get(i);
				// The comma goes before every id but the first, so the array literal has no
				// trailing comma.
				if(i>0){
					scriptBuffer.append(",");
				}
				scriptBuffer.append("'").append(id).append("'");
				title=idNamesMap.get(id);
				// A table started with a null name still gets a tab, with this placeholder title.
				title=title==null?"未指定标题":title;
				// Only the title is escaped. The id is written as generated, both in the div id
				// and inside the onclick argument.
				boxBuffer.append("<div id=\"").append(id).append("_Tab")
				.append("\" class=\"tabTitle\" style=\"float:left;\" onclick=\"changeViewTab('")
				.append(id)
				.append("');\">")
				.append(escapeHtml(title))
				.append("</div>").append("\n");
			}
			scriptBuffer.append("];").append("\n");
			// The script only acts on a click, so every table stays visible until a tab is first
			// clicked.
			scriptBuffer.append("function changeViewTab(tabId){").append("\n");
			scriptBuffer.append("\tvar sheet = null;").append("\n");
			scriptBuffer.append("\tfor(var i=0;i<tabBox.length;i++){").append("\n");
			scriptBuffer.append("\t    sheet=document.getElementById(tabBox[i]);").append("\n");
			scriptBuffer.append("\t\tif(sheet&&sheet.style){").append("\n");
			scriptBuffer.append("\t\t\tsheet.style.display=\"none\";").append("\n");
			scriptBuffer.append("\t\t}").append("\n");
			scriptBuffer.append(" \t}").append("\n");
			scriptBuffer.append("\tsheet=document.getElementById(tabId);").append("\n");
			scriptBuffer.append("\tif(sheet&&sheet.style){").append("\n");
			scriptBuffer.append(" \t\tsheet.style.display=\"block\";").append("\n");
			scriptBuffer.append(" \t}").append("\n");
			scriptBuffer.append("}").append("\n");
			scriptBuffer.append("</script>").append("\n");
			boxBuffer.append("</div></td><td>&nbsp;</td></tr></table>").append("\n");
			// The script goes first, then the tab bar, in one returned string.
			scriptBuffer.append(boxBuffer);
			return scriptBuffer.toString();
		}
		return "";
	}
	public String toString(){
		// The tab bar is rebuilt on each call, so calling this before the last startTable leaves
		// that table out of the tabs.
		return new StringBuilder(tabBox()).append("\n").append(buffer.toString()).toString();
	}
	
	/**
	 * 换行符
	 */
	public HtmlPageBuffer newline(){
		buffer.append("\n");
		return this;
	}
	
	/**
	 * tab
	 */
	public HtmlPageBuffer tab(){
		buffer.append("\t");
		return this;
	}
	
	/**
	 * Table区域的开始标签，会生成随机id并登记为一个标签页
	 * @param name 标签页的标题
	 */
	public HtmlPageBuffer startTable(String name){
		buffer.append("<table ");
		// When no id comes back, the table is written without an id and is not recorded, so it
		// gets no tab.
		String id =tool.getRandomUUID(16);
		if(id!=null){
			buffer.append("id=\"").append(id).append("\" ");
			// Keys are the generated ids, so two tables with the same title still get separate
			// tabs.
			idNamesMap.put(id, name);
			idList.add(id);
		}
		buffer.append("class=\"dataTable\" ");
		buffer.append(">");
		return this;
	}
	
	/**
	 * Table区域的结束标签
	 */
	public HtmlPageBuffer endTable(){
		buffer.append("</table>");
		return this;
	}
	
	/**
	 * 数据行的开始标签
	 * @param id 行的id
	 */
	public HtmlPageBuffer startRow(String id){
		buffer.append("<tr ");
		if(id!=null){
			buffer.append("id=\"").append(id).append("\" ");
		}
		buffer.append("class=\"dataRow\" ");
		buffer.append(">");
		return this;
	}
	
	/**
	 * title区域的的开始标签
	 * @param id 行的id
	 */
	public HtmlPageBuffer startTitle(String id){
		buffer.append("<tr ");
		if(id!=null){
			buffer.append("id=\"").append(id).append("\" ");
		}
		buffer.append("class=\"titleRow\" ");
		buffer.append(">");
		return this;
	}
	
	
	
	/**
	 * 行的结束标签
	 */
	public HtmlPageBuffer endRow(){
		buffer.append("</tr>");
		return this;
	}
	
	/**
	 * 表头区域的开始标签
	 * @param id 行的id
	 */
	public HtmlPageBuffer startHeader(String id){
		buffer.append("<tr ");
		if(id!=null){
			buffer.append("id=\"").append(id).append("\" ");
		}
		buffer.append("class=\"headerRow\" ");
		buffer.append(">");
		return this;
	}
	/**
	 * 表头区域的结束标签
	 */
	public HtmlPageBuffer endHeader(){
		buffer.append("</tr>");
		return this;
	}
	
	/**
	 * 获取元素开始标签
	 * @param id 单元格的id
	 */
	public HtmlPageBuffer startGrid(String id){
		buffer.append("<td ");
		if(id!=null){
			buffer.append("id=\"").append(id).append("\" ");
		}
		buffer.append("class=\"dataGrid\" ");
		buffer.append(">");
		return this;
	}
	
	/**
	 * Spans of zero or less are left out, so the browser's default span of one applies.
	 */
	public HtmlPageBuffer startGrid(String id,int rowSpan,int colSpan){
		buffer.append("<td ");
		if(id!=null){
			buffer.append("id=\"").append(id).append("\" ");
		}
		if(rowSpan>0){
			buffer.append("rowSpan=\"").append(rowSpan).append("\" ");
		}
		if(colSpan>0){
			buffer.append("colSpan=\"").append(colSpan).append("\" ");
		}
		buffer.append("class=\"dataGrid\" ");
		buffer.append(">");
		return this;
	}
	
	/**
	 * 设置元素值
	 * @param value 元素值，null时输出空串
	 */
	public HtmlPageBuffer setGridValue(Object value){
		// Null becomes an empty string. Any other value is turned into text through toString
		// before escaping.
		value=value==null?"":value.toString();
		buffer.append(escapeHtml(value.toString()));
		return this;
	}
	
	/**
	 * Replaces the five characters that carry meaning in text and in quoted attributes, so the
	 * same routine serves cell text and tab titles. Example: a<b & "c" becomes a&lt;b &amp;
	 * &quot;c&quot;. Text must not be null; both callers substitute a string first.
	 */
	private static String escapeHtml(String text){
		StringBuilder sb=new StringBuilder(text.length());
		for(int i=0;i<text.length();i++){
			char c=text.charAt(i);
			switch(c){
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	
	/**
	 * 获取元素结束标签
	 */
	public HtmlPageBuffer endGrid(){
		buffer.append("</td>");
		return this;
	}
	
	/**
	 * Empty entry point; it does nothing.
	 */
	public static void main(String[] args) {
	}

}
