// Stand-in for afinal's AjaxCallBack under its short name: a(Object) is onSuccess, a(Throwable, int, String) onFailure.
package net.tsz.afinal.e;

import net.tsz.afinal.http.AjaxCallBack;

public class a_2 extends AjaxCallBack {

	public void a(Object t) {
	}

	public void a(Throwable t, int errorNo, String strMsg) {
	}

	@Override
	public void onSuccess(Object t) {
		a(t);
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		a(t, errorNo, strMsg);
	}
}
