// Stand-in for the afinal library's AjaxCallBack: the callback FinalHttp answers on the main thread.
package net.tsz.afinal.http;

public class AjaxCallBack {

	/** The response body as a String. */
	public void onSuccess(Object t) {
	}

	/** errorNo is the HTTP status, or 0 when no answer came. */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
