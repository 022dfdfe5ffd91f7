/*
 * Base for the reference screens. It turns mail settings, a person's sub name, an item name and a
 * search type into a view intent. All overloads end in one path: the PersonInfo forms work out the
 * sub name, the string form gets the URL from MailData.getSearchURL through getURL, and the parsed
 * URL becomes the intent that the caller starts.
 */
package jp.co.mirifen.snc.ActionR.Refer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import jp.co.mirifen.snc.ActionR.Base.BaseActivity;
import jp.co.mirifen.snc.ActionR.Mail.MailData;
import jp.co.mirifen.snc.ActionR.data.MailInfo;
import jp.co.mirifen.snc.ActionR.data.PersonInfo;

public class ReferBaseActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	// URLの編集
	private String getURL(MailInfo objMail, String strPersonSubName,
			String strTargetItemName, MailData.enType nType) {
		String strBaseURL = MailData.getSearchURL(this, objMail,
				strPersonSubName, strTargetItemName, nType);

		return strBaseURL;
	}

	// GMAIL参照用URLへの接続Intentの取得
	public Intent getIntentForSearchGmail(MailInfo objMail,
			String strPersonSubName, String strTargetItemName, MailData.enType nType) {

			String strURL = getURL(objMail, strPersonSubName, strTargetItemName,
				nType);
		Uri uri = Uri.parse(strURL);
		// ACTION_VIEW lets the system pick an app that can open the URI. The intent is only built
		// here; the caller starts it.
		Intent it = new Intent(Intent.ACTION_VIEW, uri);

		return it;
	}

	public Intent getIntentForSearchGmail(MailInfo objMail, PersonInfo objPerson, MailData.enType nType) {
		// Passes an empty item name to the four-argument overload.
		return getIntentForSearchGmail(objMail, objPerson, "", nType);
	}

	public Intent getIntentForSearchGmail(MailInfo objMail, PersonInfo objPerson, String strTargetItemName, MailData.enType nType) {
		String strPersonSubName = "";
		// A null person gives an empty sub name instead of an exception.
		if (objPerson != null) {
			strPersonSubName = objPerson.getSubName();
		}

		return getIntentForSearchGmail(objMail, strPersonSubName, strTargetItemName, nType);
	}
}
