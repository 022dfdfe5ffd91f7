/*
 * Serializable snapshot of one recorded entry. It holds the person (id, name, reading, notes) and
 * the record item (name, reading, grade-or-detail flag, grade, detail, photo and voice paths). It
 * also holds a sys id and creation and update stamps as int YYYYMMDD and HHmmss values. Every
 * filling path ends in SetParamForSelect: SetParamForCreate stamps both dates with the current
 * time and sets sys id 0. SetParamForUpdate keeps the identity fields of a base record and stamps
 * only the update, and CopyForEdit duplicates the media files so that the copy refers to its own
 * files.
 */
package jp.co.mirifen.snc.ActionR.data;

import java.io.Serializable;

import jp.co.mirifen.snc.ActionR.CameraCtrl.ImageFileCtrl;

public class RecordHistoryInfo implements Serializable {
	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 43L;

	protected int m_nCreateYYYYMMDD;
	protected int m_nCreateHHmmss;
	/**
	 * -1 after Clear, 0 for a record built by SetParamForCreate.
	 */
	protected int m_nSysID;
	// 人情報
	protected long m_nPersonID;
	protected String m_strName;
	protected String m_strSubName;
	protected String m_strNotes;
	// 記録情報
	protected boolean m_bTypeGrade;
	protected String m_strRecordItemName;
	protected String m_strRecordItemSubName;
	protected String m_strDetail;
	protected int m_nGrade;
	protected String m_strPhotoFilePath;
	protected String m_strVoiceFilePath;
	// 更新日
	protected int m_nUpdateYYYYMMDD;
	protected int m_nUpdateHHmmss;
	
	public RecordHistoryInfo()
	{
		Clear();
	}
	
	protected void Clear()
	{
		m_nCreateYYYYMMDD = 0;
		m_nCreateHHmmss = 0;
		m_nSysID = -1;
		// 人情報
		m_nPersonID = -1;
		m_strName = "";
		m_strSubName = "";
		m_strNotes = "";
		// 記録情報
		m_bTypeGrade = false;
		m_strRecordItemName = "";
		m_strRecordItemSubName = "";
		m_strDetail = "";
		m_nGrade = -1;
		m_strPhotoFilePath = "";
		m_strVoiceFilePath = "";
		// 更新日
		m_nUpdateYYYYMMDD = 0;
		m_nUpdateHHmmss = 0;
	}
	
	public void SetParamForCreate(long nPersonID, String strName, String strSubName, String strNotes,
							boolean bTypeGrade, String strRecordItemName, String strRecordItemSubName,
							String strDetail, int nGrade,
							String strPhotoFilePath, String strVoiceFilePath)
	{
		Clear();
		
		DateInfo objDateInfo = DateInfo.getDateInfoFromNow();
		
		// Both pairs come from one DateInfo, so the creation and update stamps match exactly.
		SetParamForSelect(objDateInfo.getYYYYMMDD(), objDateInfo.getHHmmss(), 0,
				nPersonID, strName, strSubName, strNotes,
				bTypeGrade, strRecordItemName, strRecordItemSubName,
				strDetail, nGrade,
				strPhotoFilePath, strVoiceFilePath,
				objDateInfo.getYYYYMMDD(), objDateInfo.getHHmmss());
	}
	
	/**
	 * 編集用にディープコピーにする
	 * @return
	 */
	public RecordHistoryInfo CopyForEdit()
	{
		// Each media file is first copied within its own folder. When a path is empty or the copy
		// returns null, the new record gets an empty path instead of the original, so it never
		// shares a file with this record. Every other field, including the sys id and both stamps,
		// carries over unchanged.
		RecordHistoryInfo objRecord = new RecordHistoryInfo();
		
		String strPhotoFilePath = "";
		String strVoiceFilePath = "";
		
		// 写真ファイルパスがあれば
		if (m_strPhotoFilePath.length() > 0)
		{
			// 写真ファイルをコピー
			String strCopyedFilePath = ImageFileCtrl.copyFileOnSameFolder(m_strPhotoFilePath);
			// コピーできたら使用する
			if (strCopyedFilePath != null)
				strPhotoFilePath = strCopyedFilePath;
		}
		// ボイスファイルパスがあれば
		if (m_strVoiceFilePath.length() > 0)
		{
			// ボイスファイルをコピー
			String strCopyedFilePath = ImageFileCtrl.copyFileOnSameFolder(m_strVoiceFilePath);
			// コピーできたら使用する
			if (strCopyedFilePath != null)
				strVoiceFilePath = strCopyedFilePath;
		}
		
		objRecord.SetParamForSelect(m_nCreateYYYYMMDD, m_nCreateHHmmss, m_nSysID,
				m_nPersonID, m_strName, m_strSubName, m_strNotes,
				m_bTypeGrade, m_strRecordItemName, m_strRecordItemSubName,
				m_strDetail, m_nGrade,
				strPhotoFilePath, strVoiceFilePath,
				m_nUpdateYYYYMMDD, m_nUpdateHHmmss);
		
		return objRecord;
	}
	
	/**
	 * 更新用に使用する場合の初期化
	 * @param objBase 値合わせ用の元データ
	 * @param nEditedGrade 変更前が評価型の場合の、編集後の評価順位
	 * @param strEditedDetail 変更前が詳細型の場合の、編集後の詳細内容
	 * @param strEditedPhotoFilePath 編集後の写真ファイルパス
	 * @param strEditedVoiceFilePath 編集後のボイスファイルパス
	 */
	public void SetParamForUpdate(RecordHistoryInfo objBase,
			String strEditedDetail, int nEditedGrade,
			String strEditedPhotoFilePath, String strEditedVoiceFilePath)
	{
		// Creation stamps, sys id, person fields and item fields come from objBase, while the
		// detail, the grade and both paths come from the arguments; only the update stamp is set
		// to now. objBase may be this object, because every value is read before any field is
		// assigned.
		DateInfo objDateInfo = DateInfo.getDateInfoFromNow();
		
		SetParamForSelect(objBase.getCreateDT(), objBase.getCreateHHmmss(), objBase.getSysID(),
				objBase.getPersonID(), objBase.getName(), objBase.getSubName(), objBase.getNotes(),
				objBase.getTypeGrade(), objBase.getRecordItemName(), objBase.getRecordItemSubName(),
				strEditedDetail, nEditedGrade,
				strEditedPhotoFilePath, strEditedVoiceFilePath,
				objDateInfo.getYYYYMMDD(), objDateInfo.getHHmmss());
	}
	
	/**
	 * Assigns every field exactly as given, with no checks; string fields keep the references
	 * passed in.
	 */
	public void SetParamForSelect(int nCreateYYYYMMDD, int nCreateHHmmss, int nSysID,
			long nPersonID, String strName, String strSubName, String strNotes,
			boolean bTypeGrade, String strRecordItemName, String strRecordItemSubName,
			String strDetail, int nGrade,
			String strPhotoFilePath, String strVoiceFilePath,
			int nUpdateYYYYMMDD, int nUpdateHHmmss)
	{
		m_nCreateYYYYMMDD = nCreateYYYYMMDD;
		m_nCreateHHmmss = nCreateHHmmss;
		m_nSysID = nSysID;
		// 人情報
		m_nPersonID = nPersonID;
		m_strName = strName;
		m_strSubName = strSubName;
		m_strNotes = strNotes;
		// 記録情報
		m_bTypeGrade = bTypeGrade;
		m_strRecordItemName = strRecordItemName;
		m_strRecordItemSubName = strRecordItemSubName;
		m_strDetail = strDetail;
		m_nGrade = nGrade;
		m_strPhotoFilePath = strPhotoFilePath;
		m_strVoiceFilePath = strVoiceFilePath;
		// 更新日
		m_nUpdateYYYYMMDD = nUpdateYYYYMMDD;
		m_nUpdateHHmmss = nUpdateHHmmss;
	}
	
	public int getCreateDT()
	{
		return m_nCreateYYYYMMDD;
	}
	public int getCreateHHmmss()
	{
		return m_nCreateHHmmss;
	}
	public int getSysID()
	{
		return m_nSysID;
	}
	
	public long getPersonID()
	{
		return m_nPersonID;
	}
	public String getName()
	{
		return m_strName;
	}
	public String getSubName()
	{
		return m_strSubName;
	}
	public String getNotes()
	{
		return m_strNotes;
	}
	public boolean getTypeGrade()
	{
		return m_bTypeGrade;
	}
	public String getRecordItemName()
	{
		return m_strRecordItemName;
	}
	public String getRecordItemSubName()
	{
		return m_strRecordItemSubName;
	}
	public String getDetail()
	{
		return m_strDetail;
	}
	public int getGrade()
	{
		return m_nGrade;
	}
	/**
	 * The grade code is converted by RecordPersonInfo.getSelectGrade.
	 */
	public RecordPersonInfo.enSelectGrade getSelectGrade()
	{
		return RecordPersonInfo.getSelectGrade(m_nGrade);
	}
	public String getPhotoFilePath()
	{
		return m_strPhotoFilePath;
	}
	public String getVoiceFilePath()
	{
		return m_strVoiceFilePath;
	}
	
	public int getUpdateYYYYMMDD()
	{
		return m_nUpdateYYYYMMDD;
	}
	public int getUpdateHHmmss()
	{
		return m_nUpdateHHmmss;
	}
}
