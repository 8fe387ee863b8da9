package com.ixvitro.htms.sap.rfc;

/**
 * Plain stand-in for the SAP RFC call that syncs invoice freight: there is no SAP system here, so
 * it prints what it was asked and answers true.
 */
public class SapFreightSynker {

	public boolean syncInvoiceFreight(String startDate, String endDate) {
		System.out.println("SapFreightSynker.syncInvoiceFreight(" + startDate + ", " + endDate + ")");
		return true;
	}

}
