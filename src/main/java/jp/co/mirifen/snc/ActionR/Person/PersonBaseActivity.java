/*
 * Provides the screen for entering a person's basic details. onCreate loads the stored main and
 * user-defined person data, fills the edit fields, and wires the address, register and next
 * buttons. Saving checks the nickname and notes, stores the person, and then opens either the
 * confirm screen or the user-defined item screen. The address button asks for a location fix and
 * shows a progress dialog; the first fix stops the updates, is geocoded, and fills the address
 * field. An options menu offers voice input for the focused text field: onPrepareOptionsMenu
 * records that field, and onActivityResult writes the recognized text into it.
 */
package jp.co.mirifen.snc.ActionR.Person;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;

import jp.co.mirifen.snc.ActionR.Base.BaseActivity;
import jp.co.mirifen.snc.ActionR.Device.DeviceInfo;
import jp.co.mirifen.snc.ActionR.R;
import jp.co.mirifen.snc.ActionR.Sound.VoiceRecognizeCtrl;
import jp.co.mirifen.snc.ActionR.data.Geocording;
import jp.co.mirifen.snc.ActionR.data.MainPersonInfo;
import jp.co.mirifen.snc.ActionR.data.OtherPersonInfos;
import jp.co.mirifen.snc.ActionR.data.StaticCommon;
import jp.co.mirifen.snc.ActionR.data.StaticValue;
import jp.co.mirifen.snc.ActionR.db.DBRegistPersonItemInfo;

public class PersonBaseActivity extends BaseActivity implements LocationListener{

	/**
	 * Menu item id for voice recognition, shared by onCreateOptionsMenu, onPrepareOptionsMenu and
	 * onOptionsItemSelected.
	 */
	final private static int MENU_ID_MENU1 = Menu.FIRST + 1;

	/**メインキャラクタ情報*/
	protected MainPersonInfo				m_objPerson		= null;

	/**ユーザ定義情報*/
	protected OtherPersonInfos				m_objOther		= null;


	/**人の名前*/
	protected EditText						m_txtPersonName		= null;

	/**人のあだ名*/
	protected EditText						m_txtPersonSubName	= null;

	/**人のノート*/
	protected EditText						m_txtNotes			= null;

	/**年齢*/
	protected EditText						m_txtAge			= null;

	/**性別*/
	protected Spinner						m_spnSex			= null;

	/**住所*/
	protected EditText						m_txtAddress		= null;

	/**電話番号*/
	protected EditText						m_txtTelephone		= null;

	/**ロケーションマネージャ*/
	protected LocationManager				m_locationManager	= null;

	/**音声入力クラス*/
	protected VoiceRecognizeCtrl			m_objVoiceRecognize = null;

	/**
	 * Progress dialog shown while waiting for a location fix; btnLocation_OnClick creates it and
	 * CloseProgressDlg dismisses it and resets it to null.
	 */
	protected ProgressDialog				m_pDlg				= null;

	/**現在フォーカスのかかっているTEXT*/
	protected EditText						m_focusSetText		= null;
  /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE );
        this.getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        this.setContentView(R.layout.person_base);


        boolean bInit = false;
    	ArrayList<DBRegistPersonItemInfo> infos = super.getRegistPersonItemInfo();



    	m_objPerson = new MainPersonInfo(this, bInit);
    	m_objOther	= new OtherPersonInfos(this, bInit);

    	// Rebuilds the user-defined items only when their count differs from the registered item
    	// definitions. For example, with 3 stored values and 4 definitions, all stored values are
    	// cleared and 4 entries are saved, each with the definition's title and subtitle and an
    	// empty value. When the counts match, nothing is rebuilt.
    	if( m_objOther.getCount() != infos.size() ){
    		m_objOther.ClearData();
    		for(int i=0;i<infos.size();i++){
    			DBRegistPersonItemInfo itemObj = infos.get(i);
    			m_objOther.Add( itemObj.getTitle(), itemObj.getSubTitle(), "");
    		}
    		m_objOther.Save();
    	}

    	//人の名前
    	m_txtPersonName = SetEditText(R.id.personbase_act_txt_person_name, m_objPerson.getPersonName() );
    	SetMaxLength(m_txtPersonName, StaticValue.ST_MAX_STRING_LEN_100);

    	//人のあだ名
    	m_txtPersonSubName = SetEditText(R.id.personbase_act_txt_person_subname, m_objPerson.getPersonSubName() );
    	super.SetMaxLength(m_txtPersonSubName, StaticValue.ST_MAX_STRING_LEN_50);

    	//人のノート
    	m_txtNotes = SetEditText(R.id.personbase_act_txt_person_notes, m_objPerson.getNotes() );
    	super.SetMaxLength(m_txtNotes, StaticValue.ST_MAX_STRING_LEN_512);

    	//人の年齢
    	if(m_objPerson.getAge() < 0){
    		m_txtAge = SetEditText(R.id.personbase_act_txt_person_age, "");
    	}
    	else{
    		m_txtAge = SetEditText(R.id.personbase_act_txt_person_age, m_objPerson.getAge() );
    	}
    	super.SetMaxLength(m_txtAge, StaticValue.ST_MAX_INT_LEN_3);


    	//人の性別
    	m_spnSex = super.SetSpinner(R.id.personbase_act_btn_person_sex, m_objPerson.getSexCaptions() );


    	//住所情報
    	m_txtAddress = SetEditText(R.id.personbase_act_txt_person_address, m_objPerson.getAddress());
    	super.SetMaxLength(m_txtAddress, StaticValue.ST_MAX_STRING_LEN_512);

    	// The address lookup button is enabled only when DeviceInfo reports location support and
    	// the system service is non-null. Otherwise m_locationManager can stay null, which
    	// btnLocation_OnClick and onDestroy both check.
    	boolean bEnableAddress = false;

    	//住所情報参照が可能か
    	if( DeviceInfo.IsAvailableLocationManager(PersonBaseActivity.this) == true ){
    		m_locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
    		if( m_locationManager != null ){
    			bEnableAddress = true;
    		}
    	}

    	Button btnAddress = super.EnableButton(R.id.personbase_act_btn_address_ref, bEnableAddress);
    	btnAddress.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				btnLocation_OnClick();
			}
		});

    	//人の電話番号
    	m_txtTelephone = SetEditText(R.id.personbase_act_txt_person_telephone, m_objPerson.getTelephone());
    	super.SetMaxLength(m_txtTelephone, StaticValue.ST_MAX_INT_LEN_50);

    	//登録
    	Button btnRegist = super.EnableButton(R.id.personbase_act_btn_Regist, true);
    	btnRegist.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				btnRegist_OnClick();
			}
		});

    	//次へ
    	boolean bVisible = true;
    	// With no registered item definitions the Next button is hidden, so the user-defined item
    	// screen is reached only when at least one definition exists.
    	if(infos.size() == 0){
    		//次へのボタンを表示しないようにする↓
    		bVisible = false;
    	}
    	Button btnNext = super.ShowButton(R.id.personbase_act_btn_Next, bVisible);
    	btnNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				btnNext_OnClick();
			}
		});

    	//音声認識のクラスの設定
    	m_objVoiceRecognize = new VoiceRecognizeCtrl(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// m_focusSetText was chosen in onPrepareOptionsMenu; when it is null the recognition
    	// result is not applied, but super still receives the result.
    	if( m_focusSetText != null){
    		//SoundRecognizeの結果
    		String strRet = CheckAndGetSoundRecognize(requestCode, resultCode, data, m_focusSetText);
    		if( strRet != null ){
    			//テキストの変更
    			m_focusSetText.setText(strRet);
    		}
    	}
    	super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
    	menu.add(0, MENU_ID_MENU1, 0, getString(R.string.menu_sound_recognize));
    	return (super.onCreateOptionsMenu(menu));
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
    	// Reset on every menu opening so a field focused earlier is not reused. Only name,
    	// nickname, notes and address qualify, so the menu item is hidden while age or telephone
    	// has focus.
    	m_focusSetText = null;
    	View view = this.getCurrentFocus();
    	if(view != null){
	    	if(view.equals(m_txtPersonName)){
	    		m_focusSetText = m_txtPersonName;
	    	}
	    	else if(view.equals(m_txtPersonSubName)){
	    		m_focusSetText = m_txtPersonSubName;
	    	}
	    	else if(view.equals(m_txtNotes)){
	    		m_focusSetText = m_txtNotes;
	    	}
	    	else if(view.equals(m_txtAddress)){
	    		m_focusSetText = m_txtAddress;
	    	}
    	}

    	boolean bVisible = false;
    	if(m_focusSetText != null){
    		bVisible = true;
    	}

    	MenuItem itemSoundRecognize = menu.findItem(MENU_ID_MENU1);
    	itemSoundRecognize.setVisible(bVisible);

      return(super.onPrepareOptionsMenu(menu));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
      boolean ret = false;
      switch (item.getItemId()) {
      case MENU_ID_MENU1:
      	btnRecognize_OnClick();
          ret = true;
          break;
      default:
        ret = super.onOptionsItemSelected(item);
        break;
      }
      return ret;
    }


    /**
     * 音声認識画面の表示
     */
    protected void btnRecognize_OnClick(){
    	// The recognition result comes back through onActivityResult under REQUEST_CODE_RECOGNIZE;
    	// if the intent cannot be set up, the control's error message is shown in a toast.
    	boolean bRet = m_objVoiceRecognize.setIntent(this, StaticValue.REQUEST_CODE_RECOGNIZE);
    	if(bRet == false){
    		Toast.makeText(this, m_objVoiceRecognize.getErrMsg(), Toast.LENGTH_LONG).show();
    	}
    }

    /**
     * 編集されたデータが存在するかのチェック
     * @return 存在する場合は TRUE　そうでない場合は FALSE
     */
    protected boolean IsExistEditedData(){
    	// Counts the screen as edited when any basic field is non-empty or the spinner maps to a
    	// sex other than NON_SET.
    	boolean bSetData = false;

    	String strName = GetEditStrText(m_txtPersonName);
    	String strSubName = GetEditStrText(m_txtPersonSubName);
    	String strNotes = GetEditStrText(m_txtNotes);
    	String strAge = GetEditStrText(m_txtAge);
    	int nSex = m_spnSex.getSelectedItemPosition();
    	MainPersonInfo.enSex nSelSex = MainPersonInfo.getSex(nSex);
    	String strAddress = GetEditStrText(m_txtAddress);
        String strTelephone = GetEditStrText(m_txtTelephone);


        //基本情報の何か1つでもデータが入っていればチェック
        if( strName.length() > 0  ||
        	strSubName.length() > 0 ||
        	strNotes.length() > 0 ||
        	strAge.length() > 0 ||
        	nSelSex != MainPersonInfo.enSex.NON_SET ||
          	strAddress.length() > 0 ||
        	strTelephone.length() > 0 ){
        	bSetData = true;
        }

        // Checked only when every basic field is empty. It loads a fresh OtherPersonInfos from
        // storage rather than using m_objOther, so it reflects the saved user-defined values.
        if( bSetData == false ){
        	//編集データクラスを作成
    		OtherPersonInfos objOther = new OtherPersonInfos(this, false);

        	//ユーザー情報の何か1つでもデータが入っていればチェック
        	bSetData = objOther.IsExistSetData();
        }


    	return bSetData;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
    	boolean bRet = false;
    	if (keyCode == KeyEvent.KEYCODE_BACK) {

    		// When edited data exists, super is not called and bRet stays false, which leaves the
    		// choice to the confirmation dialog. Without edited data, the default back handling
    		// runs.
    		if( IsExistEditedData() == true  ){
    			//編集データーが存在する
    			//終了確認ダイアログを表示
    			ShowConfirm();
    		}
    		else{
    			//終了
    			bRet = super.onKeyDown(keyCode, event);
    		}
    	}
    	else{
    		bRet = super.onKeyDown(keyCode, event);
    	}
    	return bRet;
    }

    /**
     * 終了確認ダイアログの表示
     */
    protected void ShowConfirm(){
    	AlertDialog.Builder dlg;

    	dlg = new AlertDialog.Builder(this);
    	dlg.setTitle( getString(R.string.person_base_exitconfirm_title) );
    	dlg.setMessage( getString(R.string.person_base_exitconfirm_msg) );
    	// Not cancelable, so the user must pick a button: OK finishes the activity and Cancel only
    	// dismisses the dialog.
    	dlg.setCancelable(false);
    	dlg.setPositiveButton(getString(R.string.person_base_exitconfirm_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	dialog.dismiss();
            	//画面を閉じる
            	PersonBaseActivity.this.finish();
            }
        });
    	//キャンセルに設定してみる
    	dlg.setNegativeButton(getString(R.string.person_base_exitconfirm_cancel), new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int which) {
    			dialog.dismiss();
    		}
    	});
    	dlg.show();
    }

    /**
     * データの保存
     * @param cls
     */
    private Intent SaveAndGetIntent(Class<?> cls){
    	// Returns null when validation fails, so callers must check for null before starting an
    	// activity. The nickname is checked before the notes, so only the first empty one is
    	// warned about and focused. The name, age, address and telephone are not required.
    	String strName = GetEditStrText(m_txtPersonName);
    	String strSubName = GetEditStrText(m_txtPersonSubName);
    	String strNotes = GetEditStrText(m_txtNotes);
    	// -1 is the fallback, matching the negative age that onCreate shows as an empty field.
    	int nAge = GetEditIntText(m_txtAge, -1);
    	int nSex = m_spnSex.getSelectedItemPosition();
    	MainPersonInfo.enSex nSelSex = MainPersonInfo.getSex(nSex);
    	String strAddress = GetEditStrText(m_txtAddress);
        String strTelephone = GetEditStrText(m_txtTelephone);

        Intent intent = null;
        if(strSubName.length() == 0){
        	StaticCommon.ShowWarningDlg(this, R.string.person_base_no_subname);
        	m_txtPersonSubName.requestFocus();
        }
        else if(strNotes.length() == 0){
        	StaticCommon.ShowWarningDlg(this, R.string.person_base_no_notes);
        	m_txtNotes.requestFocus();
        }
        else{


	    	// Data is stored only after both required fields pass; the Intent is then created for
	    	// the class the caller passed in.
	    	m_objPerson.SetParam(strName, strSubName, strNotes, nAge, nSelSex, strAddress, strTelephone);

	    	m_objPerson.Save();

	    	intent = new Intent(this, cls);
        }

    	return intent;
    }

    /**
     * 現在地の取得
     */
    protected void btnLocation_OnClick(){
    	if( m_locationManager != null ){
	    	//緯度、経度などの位置情報の取得の設定
			String strBestProvider = m_locationManager.getBestProvider(new Criteria(), true);
			// Every provider switched off: there is nothing to ask.
			if( strBestProvider == null ){
				return;
			}
			// A minimum time and distance of 0 request every update, but onLocationChanged removes
			// the listener on the first fix, so in effect only one fix is used.
			m_locationManager.requestLocationUpdates(strBestProvider, 0, 0, this);
			//ダイアログを表示
			m_pDlg = new ProgressDialog(this);
			m_pDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			m_pDlg.setMessage(getString(R.string.person_locationaddress_loading));
			m_pDlg.setCancelable(true);
			// This button only closes the dialog; the location listener stays registered, so a
			// later fix still fills the address and shows the toast.
			m_pDlg.setButton(this.getString(R.string.person_locationaddress_load_cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					//ダイアログを閉じる
					CloseProgressDlg();
				}
			});
			m_pDlg.show();
    	}
    }

    /**
     * Repeated calls do nothing after the first, because m_pDlg is then null; exceptions from
     * dismiss are ignored.
     */
    protected void CloseProgressDlg(){
    	if( m_pDlg != null ){
    		if( m_pDlg != null ){
    			try{
    				if(m_pDlg.isShowing() == true ){
    					m_pDlg.dismiss();
    				}
    			}
    			catch(Exception e){}
    		}
    		m_pDlg = null;
    	}
    }


	@Override
	public void onLocationChanged(Location location) {
		// Updates are removed first so that later fixes do not run this method again, and the
		// waiting dialog is closed before the result is shown.
		m_locationManager.removeUpdates(this);
		CloseProgressDlg();
		// Builds the toast text from resource strings: latitude label, head, value and tail, then
		// a separator, then the same four parts for longitude.
		String strBuff = "";
		strBuff += this.getString(R.string.person_locationaddress_lotitude);
		strBuff += this.getString(R.string.person_locationaddress_lotitude_head);
		String strLatitude = String.valueOf(location.getLatitude());
		strBuff += strLatitude;
		strBuff += this.getString(R.string.person_locationaddress_lotitude_tail);
		strBuff += this.getString(R.string.person_locationaddress_location_add);
		strBuff += this.getString(R.string.person_locationaddress_longitude);
		strBuff += this.getString(R.string.person_locationaddress_longitude_head);
		String strLongtitude = String.valueOf(location.getLongitude());
		strBuff += strLongtitude;
		strBuff += this.getString(R.string.person_locationaddress_longitude_tail);



		//住所を取得してみる
		Geocording objCord = Geocording.getGeocordingResult(PersonBaseActivity.this, location);


		// On success the address is appended to the toast and written into the address field. On
		// failure the geocoder's error message and a newline are put in front of the coordinates,
		// and the address field is left unchanged.
		if(objCord.IsSuccess() == true){
			strBuff += this.getString(R.string.person_locationaddress_infomation);
			strBuff += objCord.getAddress();
			m_txtAddress.setText( objCord.getAddress() );
		}
		else{
			String strErr = objCord.getErrorMsg();
			strErr += "\n";
			strErr += strBuff;
			strBuff = strErr;
		}



		Toast.makeText(this, strBuff, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		// Every status case does nothing; only the first fix in onLocationChanged is acted on.
		switch (status) {
		case LocationProvider.AVAILABLE:
			break;
		case LocationProvider.OUT_OF_SERVICE:
			break;
		case LocationProvider.TEMPORARILY_UNAVAILABLE:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Updates may never have been requested if the address button was not pressed, so the call
		// is guarded for null and any exception is ignored.
		if(m_locationManager != null){
			try{
				m_locationManager.removeUpdates(this);
			}catch(Exception e){}
		}
		super.onDestroy();
	}

	/**
	 * 性別の更新
	 */
	protected void btnSex_OnClick(){
		// Advances the sex through getNextSex, stores it on m_objPerson, and writes the matching
		// caption onto the view with the sex id.
		MainPersonInfo.enSex nNextSex = m_objPerson.getNextSex();
		m_objPerson.setSex(nNextSex);
		super.SetButtonText(R.id.personbase_act_btn_person_sex, m_objPerson.getSexStringType(nNextSex));
	}
    /**
     * 登録ボタンを押された際の処理
     */
    protected void btnRegist_OnClick(){
    	// Passes -1 as the display mode to the confirm screen, while btnNext_OnClick passes 0 to
    	// PersonOtherActivity. Nothing starts when SaveAndGetIntent returns null.
    	Intent intent = SaveAndGetIntent(PersonConfirmActivity.class);
    	if(intent != null ){
	    	intent.putExtra(PersonConfirmActivity.ST_DISP_MODE, -1);
	    	startActivity(intent);
    	}
    }

    /**
     * 次へボタンを押された際の処理
     */
    protected void btnNext_OnClick(){
    	// Saves the basic details first, so the user-defined item screen opens only after the
    	// nickname and notes pass validation.
    	Intent intent = SaveAndGetIntent(PersonOtherActivity.class);
    	if(intent != null ){
	    	intent.putExtra(PersonOtherActivity.ST_DISP_MODE, 0);
	    	startActivity(intent);
    	}
    }
}
