<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="ex" uri="/WEB-INF/export.tld" %>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>导出示例</title>
</head>
<body>
<h3>订单导出</h3>
<ex:excelExport exportId="orders" fileName="orders" forward="/index.jsp">
	<ex:sheet tableName="ORDERS" sheetName="订单" title="订单明细" order="1">
		<ex:sheetCondition>AMOUNT >= #minAmount#</ex:sheetCondition>
		<ex:sheetOrderBy>ORDER_NO</ex:sheetOrderBy>
		<ex:sheetRefSql name="products">SELECT PRODUCT_CODE, PRODUCT_NAME FROM PRODUCT</ex:sheetRefSql>
		<ex:column dataCol="ORDER_NO" excelCol="订单号" countCol="true"/>
		<ex:column dataCol="AREA_CODE" excelCol="地区" gridWidth="20">
			<ex:columnOperate type="replace" repaceClass="com.ixvitro.taglib.export.business.AreaReplaceBusiness"/>
		</ex:column>
		<ex:column dataCol="PRODUCT_CODE" excelCol="产品" refSqlName="products" refColName="PRODUCT_NAME"/>
		<ex:column dataCol="AMOUNT" excelCol="金额" sumCol="true"/>
	</ex:sheet>
	<ex:sheet sheetName="工厂" title="各工厂金额" order="2">
		<ex:sheetSql>SELECT FACTORY_CODE, SUM(AMOUNT) AS TOTAL FROM ORDERS GROUP BY FACTORY_CODE ORDER BY FACTORY_CODE</ex:sheetSql>
		<ex:column dataCol="FACTORY_CODE" excelCol="工厂">
			<ex:columnOperate type="replace" repaceClass="com.ixvitro.taglib.export.htms.business.FactoryReplaceBusiness"/>
		</ex:column>
		<ex:column dataCol="TOTAL" excelCol="金额" sumCol="true"/>
	</ex:sheet>
</ex:excelExport>
<ex:viewExport exportId="orders" btnName="查看"/>
</body>
</html>
