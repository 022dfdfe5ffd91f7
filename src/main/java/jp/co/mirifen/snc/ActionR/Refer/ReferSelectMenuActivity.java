/*
 * Lets the user pick a support or grade item to search records for. onCreate reads a person ID and
 * a grade flag from the intent, finishes when the intent or the person is missing, sets the
 * heading texts and fills the list. A click stores the selection. If the mail settings need no
 * search check, the search URL opens at once. Otherwise a search mail goes out through the base
 * class, and its result comes back to SendMailHandler. The handler's dialog either opens the
 * search or resends through SendMail. Both of those rebuild their arguments from the stored
 * person, the selected item and the grade flag.
 */
package jp.co.mirifen.snc.ActionR.Refer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;

import jp.co.mirifen.snc.ActionR.Base.LogEx;
import jp.co.mirifen.snc.ActionR.Base.MessageData;
import jp.co.mirifen.snc.ActionR.Mail.MailData;
import jp.co.mirifen.snc.ActionR.R;
import jp.co.mirifen.snc.ActionR.Record.List.RecordPersonMenuListAdapter;
import jp.co.mirifen.snc.ActionR.data.MailInfo;
import jp.co.mirifen.snc.ActionR.data.PersonInfo;
import jp.co.mirifen.snc.ActionR.data.RecordInfo;

// 記録参照・選択メニュー画面
public class ReferSelectMenuActivity extends ReferBaseActivity {
	// 呼出項目情報識別の為のPutExtraの引数名
	public static String ST_DISP_MODE1 = "ReferSelectMenuActivity_Mode1";
	/**
	 * ST_DISP_MODE1 carries the person ID as a long, where a negative or missing value means no
	 * person. This key carries a boolean: true lists grade items, and false, the default, lists
	 * support items.
	 */
	public static String ST_DISP_MODE2 = "ReferSelectMenuActivity_Mode2";

	private ArrayList<RecordInfo> m_aryList = null; // 項目リスト
	private ListView m_lstView; // 項目選択リスト
	protected PersonInfo m_objPerson = null; // 人物選択情報
	private RecordPersonMenuListAdapter m_adapter = null;
	/**
	 * Chooses both the list source and the search type, GRADE_TYPE or SUPPORT_TYPE.
	 */
	private boolean m_bGrade = false; // 学年モードフラグ
	protected MailInfo m_objMailInfo = null;
	/**
	 * Keeps the clicked item between the click and the dialog callbacks, so ShowSearchGmail and
	 * SendMail search for the same item.
	 */
	protected RecordInfo m_selectedRecordInfo = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// タイトルを非表示
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Must come after requestWindowFeature, because Android accepts window features only
		// before the content is set.
		setContentView(R.layout.recref_selectmenu);

		String strFuncName = "onCreate";

		m_bGrade = false;
		// 呼出情報の取得
		Intent intent = this.getIntent();
		if (intent == null) {
			LogEx.Error(this, strFuncName, "no Intent");
			// All further setup sits in the else branch, so finishing here skips it.
			finish();
		} else {
			m_objMailInfo = super.getMailInfo();
			if (m_objMailInfo != null) {
				// 氏名掲示用
				m_objPerson = null;
				String strData = getString(R.string.refer_person_option);

				m_bGrade = intent.getBooleanExtra(ST_DISP_MODE2, false);
				// The default of -1 stands for a missing extra. Any negative ID keeps the generic
				// option text and leaves m_objPerson null.
				long nTargetPersonID = intent.getLongExtra(ST_DISP_MODE1, -1);
				if (nTargetPersonID >= 0) {
					m_objPerson = super.getPersonInfo(nTargetPersonID);
					if (m_objPerson == null) {
						LogEx.Error(this, strFuncName, "no PersonInfo for" + String.valueOf(nTargetPersonID));
						// The return is needed inside this nested if; without it, setup would go
						// on with a null person.
						finish();
						return;
					}

					String strName = m_objPerson.getSubName();

					String strHead = getString(R.string.refer_person_head);
					String strTail = getString(R.string.refer_person_tail);

					String strMsg = getString(R.string.refer_record_msg_refer);

					// The four strings are joined with no separator around the person's sub name.
					strData = strHead + strName + strTail + strMsg;
				}
				super.SetTextView(R.id.recref_selectmenu_lbl_person, strData);
				super.SetTextView(R.id.recref_selectmenu_lbl_title, getString(R.string.refer_title));
				super.SetTextView(R.id.recref_selectmenu_lbl_subtitle, getString(R.string.refer_subreftitle));

				m_aryList = new ArrayList<RecordInfo>(); // 配列
				// Replaces the empty list made just above with the base class's list, so InitList
				// must run after it.
				SetArrayListData();
				InitList();

				// 戻るボタンの初期化
				Button btnBack = (Button) findViewById(R.id.recref_selectmenu_btn_back);
				btnBack.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						btnBack_OnClick();
					}
				});
			}
		}
	}

	protected void SetArrayListData() {
		if (m_bGrade) {
			m_aryList = super.getGradeItemInfo();
		} else {
			m_aryList = super.getSupportItemInfo();
		}
	}

	protected void InitList() {
		m_lstView = (ListView) findViewById(R.id.recref_selectmenu_list);
		
		// The adapter keeps this list reference, so assigning m_aryList again later would not
		// change the rows shown.
		m_adapter = new RecordPersonMenuListAdapter(this, R.layout.record_person_menulist, m_aryList);
		m_lstView.setAdapter(m_adapter);
		m_lstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ListView listView = (ListView) parent;
				// getItemAtPosition returns the adapter's entry, which is always a RecordInfo
				// here.
				RecordInfo item = (RecordInfo) listView.getItemAtPosition(position);
				if (item != null) {
					lstSelectedItem_OnClick(item);
				}
			}
		});
	}
	
	// 検索用メール送信結果の表示
	final Handler SendMailHandler = new Handler() {
		// Gets the search-mail result posted by SendAndWaitMailForSearch. It was created with the
		// default constructor, so it runs on the thread that built the activity and can show a
		// dialog there.
		public void handleMessage(Message msg) {

			MessageData objMsgData = getMessageDataForSendMailResult(msg);

			String strTitle = objMsgData.getTitle();
			String strMessage = objMsgData.getMessage();
			String strOK = objMsgData.getOK();
			String strCancel = objMsgData.getCancel();

			boolean bResult = objMsgData.getBoolData();

			AlertDialog.Builder bld = new AlertDialog.Builder(
					ReferSelectMenuActivity.this);
			bld.setTitle(strTitle);

			bld.setMessage(strMessage);
			// The dialog cannot be cancelled, so every choice leads either to the search or to a
			// resend.
			bld.setCancelable(false);

			// Empty labels fall back to "OK" and "Cancel", so no button is shown blank.
			if (strOK.length() == 0) {
				strOK = "OK";
			}

			// On success, one button opens the search. On failure, the positive button resends
			// through SendMail and the negative button opens the search anyway.
			if (bResult == true) {
				bld.setPositiveButton(strOK, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						ShowSearchGmail();
					}
				});
			} else {
				if (strCancel.length() == 0) {
					strCancel = "Cancel";
				}
				bld.setPositiveButton(strOK, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						SendMail();
					}
				});
				bld.setNegativeButton(strCancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						ShowSearchGmail();
					}
				});
			}
			AlertDialog alert = bld.create();
			alert.show();
		}
	};

	// 選択項目リストクリック
	protected void lstSelectedItem_OnClick(RecordInfo item) {
		m_selectedRecordInfo = item;

		String strPersonSubName = "";
		if (m_objPerson != null) {
			strPersonSubName = m_objPerson.getSubName();
		}

		MailData.enType nType = MailData.enType.SUPPORT_TYPE;
		if (m_bGrade) {
			nType = MailData.enType.GRADE_TYPE;
		}

		// With checking off, the search opens at once and the stored selection is cleared.
		// Otherwise the item stays stored for the dialog callbacks.
		if (m_objMailInfo.getCheckSearch() == false) {
			m_selectedRecordInfo = null;
			// Gmailにアクセス
			Intent it = super.getIntentForSearchGmail(m_objMailInfo, strPersonSubName, item.getTitle(), nType);
			startActivity(it);
		} else {
			// The result comes back later to SendMailHandler. The title is passed here directly.
			super.SendAndWaitMailForSearch(this, SendMailHandler, m_objMailInfo, strPersonSubName, item.getTitle(), nType);
		}
	}

	// Gmail参照
	protected void ShowSearchGmail() {
		// Gmailにアクセス
		String strPersonSubName = "";
		if (m_objPerson != null) {
			strPersonSubName = m_objPerson.getSubName();
		}

		// Stays empty when no item is stored, for example after the direct-open path cleared it.
		String strRecordItem = "";
		if (m_selectedRecordInfo != null) {
			strRecordItem = m_selectedRecordInfo.getTitle();
		}

		MailData.enType nType = MailData.enType.SUPPORT_TYPE;
		if (m_bGrade) {
			nType = MailData.enType.GRADE_TYPE;
		}

		Intent it = super.getIntentForSearchGmail(m_objMailInfo, strPersonSubName, strRecordItem, nType);
		startActivity(it);
	}

	// 検索用メール送信
	protected void SendMail() {
		String strPersonSubName = "";
		if (m_objPerson != null) {
			strPersonSubName = m_objPerson.getSubName();
		}

		String strRecordItem = "";
		if (m_selectedRecordInfo != null) {
			strRecordItem = m_selectedRecordInfo.getTitle();
		}

		MailData.enType nType = MailData.enType.SUPPORT_TYPE;
		if (m_bGrade) {
			nType = MailData.enType.GRADE_TYPE;
		}

		// A resend reports to the same handler, so a failed send can be retried until the user
		// opens the search instead.
		super.SendAndWaitMailForSearch(this, SendMailHandler, m_objMailInfo, strPersonSubName, strRecordItem, nType);
	}

	// 戻るボタンクリック
	protected void btnBack_OnClick() {
		// Closes this screen and returns to the previous one.
		finish();
	}
}
