/*
 * Checked exception that pairs a message with an ErrorIndication L1 error code, which callers read
 * back through getErrorCode.
 */
package com.sylatix.terminalsdk.exception;

import com.sylatix.terminalsdk.objects.ErrorIndication;

public final class L1RSPException extends Exception {

	private ErrorIndication.L1_Error_Code errorCode;
	
	public L1RSPException(String message, ErrorIndication.L1_Error_Code errorCode) {		
		super(message);
		// The code is stored unchecked, so a null argument makes getErrorCode return null.
		this.errorCode=errorCode;
	}
	
	public final ErrorIndication.L1_Error_Code getErrorCode() {
		return errorCode;
	}	
}
