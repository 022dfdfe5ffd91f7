package jp.co.mirifen.snc.ActionR.Setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import jp.co.mirifen.snc.ActionR.Base.BaseActivity;
import jp.co.mirifen.snc.ActionR.R;
import jp.co.mirifen.snc.ActionR.data.HistoryInfo;
import jp.co.mirifen.snc.ActionR.data.MailInfo;

/**
 * SettingMenuActivity class.
 * SettingMenuActivity <br>
 * クラス。 <br>
 */
public class SettingMenuActivity extends BaseActivity
{
	/** 動作モード */
	protected enum enNextPage
	{
		/** 修正(メール情報) */
		E_MAIL,
		/** 修正(毎日実行設定) */
		RECORD_PARAM,
		/** 修正(記録結果) */
		HISTORY,
		/** 修正(人物情報) */
		PERSON
	}

	/**
	 * onCreate method.
	 * onCreateメソッド <br>
	 * 画面のイベントハンドラ。 <br>
	 *
	 * @param 	savedInstanceState <Bundle> 				(i) 前の画面の状態
	 * @return 					なし
	 */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
		// Window features must be requested before setContentView.
		super.onCreate(savedInstanceState);
        // Title Barを非表示にする
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 画面のレイアウトとアクティビティーを紐付け
        setContentView(R.layout.setting_menu);

		// 閉じるボタン
		Button btnBack = super.EnableButton(R.id.settingmenu_act_btn_back, true);
		// ボタンクリックイベント実装
		btnBack.setOnClickListener(new OnClickListener()
		{
			/**
			 * OnClick Event method.
			 * OnClickイベント。 <br>
			 * 戻るボタンのクリックイベントハンドラ。 <br>
			 *
			 * @param view <View>			(i) オブジェクト
			 * @return 					なし
			 */
			public void onClick(View v)
			{	// 何もせず終了
				finish();
			}
		});
		// アクションボタン
		Button btnTitle1 = super.EnableButton(R.id.settingmenu_act_btn_1, true);
		// ボタンクリックイベント実装
		btnTitle1.setOnClickListener(new OnClickListener()
		{
			/**
			 * OnClick Event method.
			 * OnClickイベント。 <br>
			 * 修正(メール)ボタンのクリックイベントハンドラ。 <br>
			 *
			 * @param view <View>			(i) オブジェクト
			 * @return 					なし
			 */
			public void onClick(View v)
			{
				btn_Click(enNextPage.E_MAIL);
			}
		});
		// アクションボタン
		Button btnTitle2 = super.EnableButton(R.id.settingmenu_act_btn_2, true);
		// ボタンクリックイベント実装
		btnTitle2.setOnClickListener(new OnClickListener()
		{
			/**
			 * OnClick Event method.
			 * OnClickイベント。 <br>
			 * 修正(毎日実行設定)ボタンのクリックイベントハンドラ。 <br>
			 *
			 * @param view <View>			(i) オブジェクト
			 * @return 					なし
			 */
			public void onClick(View v)
			{
				btn_Click(enNextPage.RECORD_PARAM);
			}
		});
		// アクションボタン
		Button btnTitle3 = super.EnableButton(R.id.settingmenu_act_btn_3, true);
		// ボタンクリックイベント実装
		btnTitle3.setOnClickListener(new OnClickListener()
		{
			/**
			 * OnClick Event method.
			 * OnClickイベント。 <br>
			 * 修正(記録結果)ボタンのクリックイベントハンドラ。 <br>
			 *
			 * @param view <View>			(i) オブジェクト
			 * @return 					なし
			 */
			public void onClick(View v)
			{
				btn_Click(enNextPage.HISTORY);
			}
		});
		// アクションボタン
		Button btnTitle4 = super.EnableButton(R.id.settingmenu_act_btn_4, true);
		// ボタンクリックイベント実装
		btnTitle4.setOnClickListener(new OnClickListener()
		{
			/**
			 * OnClick Event method.
			 * OnClickイベント。 <br>
			 * 修正(人物情報)ボタンのクリックイベントハンドラ。 <br>
			 *
			 * @param view <View>			(i) オブジェクト
			 * @return 					なし
			 */
			public void onClick(View v)
			{
				btn_Click(enNextPage.PERSON);
			}
		});
	}
    /**
     * btn_Click method.
     * btn_Clickメソッド <br>
     * ボタンクリック時の処理。 <br>
     *
     * @param 	nPage <enNextPage> 				(i) ボタンの種類
     * @return 					なし
     */
    protected void btn_Click(enNextPage nPage)
    {
		// Each case has its own block so that the local intent name can be reused.
		switch(nPage)
		{
		case E_MAIL:
			{	// 編集モード
				// The MailInfo is sent as a serializable extra under ST_DISP_MODE. If it is null,
				// SettingMailActivity logs the absence and closes at once.
				MailInfo objMail = super.getMailInfo();
				// 次のアクティビティを起動
				Intent intent = new Intent(SettingMenuActivity.this, SettingMailActivity.class);
				// Intent に値を設定
				intent.putExtra(SettingMailActivity.ST_DISP_MODE, objMail);
				// 画面の切り替え
				startActivity(intent);
			}
			break;
		// This screen is started without extras.
		case RECORD_PARAM:
			{	// 編集モード
				// 次のアクティビティを起動
				Intent intent = new Intent(SettingMenuActivity.this, SettingRecordActivity.class);
				// 画面の切り替え
				startActivity(intent);
			}
			break;
		case HISTORY:
			{	// 編集モード
				// 記録結果情報を取得
				HistoryInfo objHistory = super.getHistoryInfo();

				// 次のアクティビティを起動
				Intent intent = new Intent(SettingMenuActivity.this, SettingHistoryActivity.class);
				// Intent に値を設定
				intent.putExtra(SettingHistoryActivity.ST_DISP_MODE, objHistory);
				// 画面の切り替え
				startActivity(intent);
			}
			break;
		// The person screen opens only when IsExistPersonInfo(true) reports data; otherwise the
		// press does nothing here.
		case PERSON:
			{
				// ベースの情報取得
				if(super.IsExistPersonInfo(true) == true )
				{	// 人物情報が存在する場合
					// 次のアクティビティを起動
					Intent intent = new Intent(SettingMenuActivity.this, SettingPersonActivity.class);
					// 画面の切り替え
					startActivity(intent);
				}
			}
			break;
		// All four enum values are handled above, so this branch is reached only if a new value is
		// added without a case.
		default:
			break;
		}
    }
}
