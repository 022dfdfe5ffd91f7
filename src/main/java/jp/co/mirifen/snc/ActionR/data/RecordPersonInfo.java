/*
 * Keeps the state of one person record being entered or edited in the ActionR_Record preferences
 * file: target person id, record id, grade mode flag, detail text, camera and voice file paths,
 * numeric grade and an Edit flag. Three constructors either reload that state, start a new entry
 * from ids, or start editing an existing RecordHistoryInfo; the last two write everything with
 * Save. The setters for detail, paths and grade save their single entry at once. In edit mode a
 * RecordPersonForUpdateInfo sharing the same file carries the original record's identity, so
 * getRecordHistoryInfoForUpdate can merge it with the current inputs.
 */
package jp.co.mirifen.snc.ActionR.data;

import android.content.Context;

import jp.co.mirifen.snc.ActionR.Base.BaseInfo;
import jp.co.mirifen.snc.ActionR.Base.PrefDataInfo;
import jp.co.mirifen.snc.ActionR.R;

public class RecordPersonInfo extends BaseInfo {

	public static final String PREFERENCES_FILE = "ActionR_Record";
	
	/**
	 * Grades numbered 1 to 4 by getSelectGrade and getGrade; NO_SELECT stands for any other number
	 * and maps back to -1.
	 */
	public static enum enSelectGrade {
		NO_SELECT,
		GOOD,
		NORMAL,
		PROBLEM, 
		NO_GRADE,
    }
	
	/**
	 * Non-null only in edit mode. It is set from a record by the edit constructor, or reloaded in
	 * Init when the Edit entry reads true. When it is null, Save skips it and
	 * getRecordHistoryInfoForUpdate returns null.
	 */
	protected RecordPersonForUpdateInfo m_objUpdateParam = null; 
	
	protected PrefDataInfo m_objEdit = null;
	protected PrefDataInfo m_objPersonID = null;
	protected PrefDataInfo m_objRecordID = null;
	protected PrefDataInfo m_objRecordInfo = null;
	protected PrefDataInfo m_objGradeMode = null;
	protected PrefDataInfo m_objCameraInfo = null;
	protected PrefDataInfo m_objVoiceInfo = null;
	protected PrefDataInfo m_objGradeInfo = null;

	/**
	 * Reloads without saving: Init with bInit false takes person id, record id and grade mode
	 * through getPrefData, with -1, -1 and false as the entry defaults.
	 */
	public RecordPersonInfo(Context context) {
		super(context, PREFERENCES_FILE);
		Init(context, -1, false, -1, false);
	}
	
	/**
	 * Starts a new entry. The three ids come from the arguments, while Edit, detail, paths and
	 * grade still go through getPrefData before Save writes the whole set.
	 */
	public RecordPersonInfo(Context context, long nTargetPersonID, boolean bGrade, int nRecordID) {
		super(context, PREFERENCES_FILE);
		Init(context, nTargetPersonID, bGrade, nRecordID, true);
		this.Save();
	}

	/**
	 * Starts editing an existing record, so objRecord must not be null. The stored file is cleared
	 * first. Then every entry is set from the record, with Edit true and record id fixed at -1,
	 * and Save writes them together with the update entries.
	 */
	public RecordPersonInfo(Context context, RecordHistoryInfo objRecord) {
		super(context, PREFERENCES_FILE);
		clearSaveData();
		m_objEdit = new PrefDataInfo("Edit", true);
		m_objEdit.SetData(true);
		m_objUpdateParam = new RecordPersonForUpdateInfo(context, PREFERENCES_FILE, objRecord);
		m_objPersonID = new PrefDataInfo("PersonID", objRecord.getPersonID());
		m_objPersonID.SetData(objRecord.getPersonID());
		m_objRecordID = new PrefDataInfo("RecordID", -1);
		m_objRecordID.SetData(-1);
		m_objGradeMode = new PrefDataInfo("GradeMode", objRecord.getTypeGrade());
		m_objGradeMode.SetData(objRecord.getTypeGrade());
		m_objRecordInfo = new PrefDataInfo("Detail", objRecord.getDetail());
		m_objRecordInfo.SetData(objRecord.getDetail());

		// These three keys are formed from the RecordID entry's key plus a suffix, the same way
		// Init forms them, so both paths use the same keys.
		String strCameraKey = m_objRecordID.getKey() + "_CameraInfo";
		m_objCameraInfo = new PrefDataInfo(strCameraKey, objRecord.getPhotoFilePath());
		m_objCameraInfo.SetData(objRecord.getPhotoFilePath());
		String strVoiceKey = m_objRecordID.getKey() + "_VoiceInfo";
		m_objVoiceInfo = new PrefDataInfo(strVoiceKey, objRecord.getVoiceFilePath());
		m_objVoiceInfo.SetData(objRecord.getVoiceFilePath());
		String strGradeKey = m_objRecordID.getKey() + "_GradeInfo";
		m_objGradeInfo = new PrefDataInfo(strGradeKey, objRecord.getGrade());
		m_objGradeInfo.SetData(objRecord.getGrade());
		this.Save();
	}

	/**
	 * bInit chooses between the arguments (true) and getPrefData (false), but only for person id,
	 * record id and grade mode. Edit, detail, paths and grade always go through getPrefData. Edit
	 * is read first because it decides whether the update parameters are reloaded.
	 */
	protected void Init(Context context, long nTargetPersonID, boolean bGrade, int nRecordID, boolean bInit) {
		m_objEdit = new PrefDataInfo("Edit", false);
		m_objEdit = super.getPrefData(m_objEdit);

		if ( m_objEdit.getBooleanData() ) {
			m_objUpdateParam = new RecordPersonForUpdateInfo(context, PREFERENCES_FILE, null);
		}

		m_objPersonID = new PrefDataInfo("PersonID", nTargetPersonID);
		if(bInit == false) {
			m_objPersonID = super.getPrefData(m_objPersonID);
		}
		else {
			m_objPersonID.SetData(nTargetPersonID);
		}
		m_objRecordID = new PrefDataInfo("RecordID", nRecordID);
		if(bInit == false) {
			m_objRecordID = super.getPrefData(m_objRecordID);
		}
		else {
			m_objRecordID.SetData(nRecordID);
		}
		m_objGradeMode = new PrefDataInfo("GradeMode", bGrade);
		if(bInit == false) {
			m_objGradeMode = super.getPrefData(m_objGradeMode);
		}
		else {
			m_objGradeMode.SetData(bGrade);
		}
		m_objRecordInfo = new PrefDataInfo("Detail", "");
		m_objRecordInfo = super.getPrefData(m_objRecordInfo);
		 
		String strCameraKey = m_objRecordID.getKey() + "_CameraInfo";
		m_objCameraInfo = new PrefDataInfo(strCameraKey, "");
		m_objCameraInfo = super.getPrefData(m_objCameraInfo);
		String strVoiceKey = m_objRecordID.getKey() + "_VoiceInfo"; 
		m_objVoiceInfo = new PrefDataInfo(strVoiceKey, "");
		m_objVoiceInfo = super.getPrefData(m_objVoiceInfo);
		String strGradeKey = m_objRecordID.getKey() + "_GradeInfo"; 
		// The grade default -1 turns into NO_SELECT through getSelectGrade.
		m_objGradeInfo = new PrefDataInfo(strGradeKey, -1);
		m_objGradeInfo = super.getPrefData(m_objGradeInfo);
	}
	
	/**
	 * Goes from number to enum and back: a stored 3 gives getGrade() 3, which getSelectGrade(3)
	 * turns into PROBLEM and the record_title_problem string.
	 */
	public String getCaption(Context context) {
		return( getCaption(context, this.getGrade()) );
	}
	
	public static String getCaption(Context context, int nGrade) {
		return( getCaption(context, RecordPersonInfo.getSelectGrade(nGrade)) );
	}
	
	/**
	 * Returns the string resource for each of the four grades and "" for NO_SELECT. A null
	 * argument throws NullPointerException at the switch.
	 */
	public static String getCaption(Context context, enSelectGrade nGrade) {
		String result = "";
		switch(nGrade) {
		case GOOD:
			result = context.getString(R.string.record_title_good);
			break;
		case NORMAL:
			result = context.getString(R.string.record_title_normal);
			break;
		case PROBLEM:
			result = context.getString(R.string.record_title_problem);
			break;
		case NO_GRADE:
			result = context.getString(R.string.record_title_nograde);
			break;
		default:
			break;
		}
		return( result );
	}
	
	public static String getMsg(Context context, int nGrade) {
		return( getMsg(context, RecordPersonInfo.getSelectGrade(nGrade)) );
	}
	
	/**
	 * Same mapping as getCaption but with the record_msg strings; NO_SELECT again gives "".
	 */
	public static String getMsg(Context context, enSelectGrade nGrade) {
		String result = "";
		switch(nGrade) {
		case GOOD:
			result = context.getString(R.string.record_msg_good);
			break;
		case NORMAL:
			result = context.getString(R.string.record_msg_normal);
			break;
		case PROBLEM:
			result = context.getString(R.string.record_msg_problem);
			break;
		case NO_GRADE:
			result = context.getString(R.string.record_msg_nograde);
			break;
		default:
			break;
		}
		return( result );
	}
	
	public long getTargetPersonID() {
		return( m_objPersonID.getLongData() );
	}
	
	public boolean IsGrade() {
		return( m_objGradeMode.getBooleanData() );
	}
	
	public int getRecordID() {
		return( m_objRecordID.getIntData() );
	}
	
	/**
	 * Each of these setters changes one entry in memory and saves only that entry, so no full Save
	 * is needed afterwards.
	 */
	public void SetInputData(String strData) {
		m_objRecordInfo.SetData(strData);
		super.Save(m_objRecordInfo);
	}
	public void SetCameraFilePath(String strFilePath) {
		m_objCameraInfo.SetData(strFilePath);
		super.Save(m_objCameraInfo);
	}
	public void SetVoiceFilePath(String strFilePath) {
		m_objVoiceInfo.SetData(strFilePath);
		super.Save(m_objVoiceInfo);
	}
	
	/**
	 * Maps 1 to GOOD, 2 to NORMAL, 3 to PROBLEM and 4 to NO_GRADE; any other number, including the
	 * -1 default, gives NO_SELECT.
	 */
	public static enSelectGrade getSelectGrade(int nGrade) {
		enSelectGrade grade = enSelectGrade.NO_SELECT;
		switch(nGrade) {
		case 1:
			grade = enSelectGrade.GOOD;
			break;
		case 2:
			grade = enSelectGrade.NORMAL;
			break;
		case 3:
			grade = enSelectGrade.PROBLEM;
			break;
		case 4:
			grade = enSelectGrade.NO_GRADE; 
			break;
		default:
			break;
		}
		return( grade );
	}
	
	/**
	 * Normalizes the stored number: 1 to 4 come back unchanged, while anything else, say 7,
	 * becomes -1 by way of NO_SELECT.
	 */
	public int getGrade() {
		return( getGrade(this.getSelectGrade()) );
	}
	
	public static int getGrade(enSelectGrade nGrade) {
		int grade = -1;
		switch(nGrade) {
		case GOOD:
			grade = 1;
			break;
		case NORMAL:
			grade = 2;
			break;
		case PROBLEM:
			grade = 3;
			break;
		case NO_GRADE:
			grade = 4;
			break;
		default:
			break;
		}
		return( grade );
	}

	public void SetGrade(int nGrade) {
		m_objGradeInfo.SetData(nGrade);
		super.Save(m_objGradeInfo);
	}
	
	/**
	 * Stores the number for the enum, so SetGrade(NO_SELECT) stores -1.
	 */
	public void SetGrade(enSelectGrade nGrade) {
		int nData = getGrade(nGrade);
		SetGrade(nData);
	}
	
	public String getDataKey() {
		return( m_objRecordInfo.getKey() );
	}
	
	public String getDataInfo() {
		return( m_objRecordInfo.getStrData() );
	}

	public String getCameraFilePath() {
		return( m_objCameraInfo.getStrData() );
	}
	public String getVoiceFilePath() {
		return( m_objVoiceInfo.getStrData() );
	}

	public enSelectGrade getSelectGrade() {
		int nGrade = m_objGradeInfo.getIntData();
		return( getSelectGrade(nGrade) );
	}
	
	public RecordPersonForUpdateInfo getDataObjectForUpdate() {
		return( m_objUpdateParam );
	}
	
	/**
	 * Merges the original record's identity from the update parameters (creation date and time,
	 * system id, names, notes, item names) with the current person id, grade mode, detail, grade
	 * and file paths. The last two arguments are passed as -1. Outside edit mode it returns null.
	 */
	public RecordHistoryInfo getRecordHistoryInfoForUpdate() {
		RecordHistoryInfo objInfo = null;
		if ( m_objUpdateParam == null ) {
			objInfo = null;
		}
		else {
			objInfo = new RecordHistoryInfo();
			objInfo.SetParamForSelect(
					m_objUpdateParam.getCreateDT(),
					m_objUpdateParam.getCreateTime(),
					m_objUpdateParam.getSysID(),
					this.getTargetPersonID(),
					m_objUpdateParam.getPersonName(),
					m_objUpdateParam.getPersonSubName(),
					m_objUpdateParam.getPersonNotes(),
					this.IsGrade(),
					m_objUpdateParam.getRecordItemName(),
					m_objUpdateParam.getRecordItemSubName(),
					this.getDataInfo(),
					this.getGrade(),
					this.getCameraFilePath(),
					this.getVoiceFilePath(),
					-1,
					-1
			);
		}
		
		return( objInfo );
	}

	/**
	 * Clears the whole ActionR_Record file without needing an instance, which includes the update
	 * entries that share it.
	 */
	public static void ClearParam(Context context) {
		BaseInfo.clearSaveData(context, PREFERENCES_FILE);
	}

	/**
	 * Writes the update entries first, when present, then the eight own entries. The constructors
	 * that take ids or a record call this themselves, while the single-value setters save only
	 * their own entry.
	 */
	public void Save() {
		if ( m_objUpdateParam != null ) {
			super.Save( m_objUpdateParam.getDataInfos() );
		}
		super.Save(m_objEdit);
		super.Save(m_objPersonID);
		super.Save(m_objRecordID);
		super.Save(m_objGradeMode);
		super.Save(m_objRecordInfo);
		super.Save(m_objCameraInfo);
		super.Save(m_objVoiceInfo);
		super.Save(m_objGradeInfo);
	}
	
}
