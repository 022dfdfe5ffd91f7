/*
 * Holds the eight values that identify an existing record being edited: creation date and time,
 * system id, person name, sub-name and notes, and the record item's name and sub-name. Each value
 * is a PrefDataInfo entry handled through BaseInfo under the given file name. The constructor
 * fills them either through getPrefData, when no record is passed, or straight from a
 * RecordHistoryInfo. Callers read them as raw entries or as typed values, and getDataInfos hands
 * all eight to a saver in one list.
 */
package jp.co.mirifen.snc.ActionR.data;

import android.content.Context;

import java.util.ArrayList;

import jp.co.mirifen.snc.ActionR.Base.BaseInfo;
import jp.co.mirifen.snc.ActionR.Base.PrefDataInfo;

public class RecordPersonForUpdateInfo extends BaseInfo {

	protected PrefDataInfo m_objCreateDT = null;
	protected PrefDataInfo m_objCreateTime = null;
	protected PrefDataInfo m_objSysID = null;
	protected PrefDataInfo m_objPersonName = null;
	protected PrefDataInfo m_objPersonSubName = null;
	protected PrefDataInfo m_objPersonNotes = null;
	protected PrefDataInfo m_objRecordItemName = null;
	protected PrefDataInfo m_objRecordItemSubName = null;
	
	public RecordPersonForUpdateInfo(Context context, String strFileName, RecordHistoryInfo objRecord) {
		super(context, strFileName);
		
		// With no record, each entry is first built with its key and a default (-1 for the three
		// numeric ones, "" for the five text ones) and then replaced by the entry getPrefData
		// returns for it. RecordPersonInfo.Init takes this path when its stored Edit flag is true.
		if(objRecord == null) {
			m_objCreateDT = new PrefDataInfo("CreateDT", -1);
			m_objCreateDT = super.getPrefData(m_objCreateDT);
			m_objCreateTime = new PrefDataInfo("CreateTime", -1);
			m_objCreateTime = super.getPrefData(m_objCreateTime);
			m_objSysID = new PrefDataInfo("SysID", -1);
			m_objSysID = super.getPrefData(m_objSysID);
			m_objPersonName = new PrefDataInfo("PersonName", "");
			m_objPersonName = super.getPrefData(m_objPersonName);
			m_objPersonSubName = new PrefDataInfo("PersonSubName", "");
			m_objPersonSubName = super.getPrefData(m_objPersonSubName);
			m_objPersonNotes = new PrefDataInfo("PersonNotes", "");
			m_objPersonNotes = super.getPrefData(m_objPersonNotes);
			m_objRecordItemName = new PrefDataInfo("RecordItemName", "");
			m_objRecordItemName = super.getPrefData(m_objRecordItemName);
			m_objRecordItemSubName = new PrefDataInfo("RecordItemSubName", "");
			m_objRecordItemSubName = super.getPrefData(m_objRecordItemSubName);
		}
		else {
			// With a record, each entry gets the record's value both as its constructor value and
			// through SetData, and nothing goes through getPrefData. The keys are the same as in
			// the null branch.
			m_objCreateDT= new PrefDataInfo("CreateDT", objRecord.getCreateDT());
			m_objCreateDT.SetData(objRecord.getCreateDT());
			m_objCreateTime= new PrefDataInfo("CreateTime", objRecord.getCreateHHmmss());
			m_objCreateTime.SetData(objRecord.getCreateHHmmss());
			m_objSysID= new PrefDataInfo("SysID", objRecord.getSysID());
			m_objSysID.SetData(objRecord.getSysID());
			m_objPersonName = new PrefDataInfo("PersonName", objRecord.getName());
			m_objPersonName.SetData(objRecord.getName());
			m_objPersonSubName = new PrefDataInfo("PersonSubName", objRecord.getSubName());
			m_objPersonSubName.SetData(objRecord.getSubName());
			m_objPersonNotes = new PrefDataInfo("PersonNotes", objRecord.getNotes());
			m_objPersonNotes.SetData(objRecord.getNotes());
			m_objRecordItemName = new PrefDataInfo("RecordItemName", objRecord.getRecordItemName());
			m_objRecordItemName.SetData(objRecord.getRecordItemName());
			m_objRecordItemSubName = new PrefDataInfo("RecordItemSubName", objRecord.getRecordItemSubName());
			m_objRecordItemSubName.SetData(objRecord.getRecordItemSubName());
		}
	}
	
	public PrefDataInfo getPrefCreateDT() {
		return( m_objCreateDT );
	}
	public PrefDataInfo getPrefCreateTime() {
		return( m_objCreateTime );
	}
	public PrefDataInfo getPrefSysID() {
		return( m_objSysID );
	}
	public PrefDataInfo getPrefPersonName() {
		return( m_objPersonName );
	}
	public PrefDataInfo getPrefPersonSubName() {
		return( m_objPersonSubName );
	}
	public PrefDataInfo getPrefPersonNotes() {
		return( m_objPersonNotes );
	}
	public PrefDataInfo getPrefRecordItemName() {
		return( m_objRecordItemName );
	}
	public PrefDataInfo getPrefRecordItemSubName() {
		return( m_objRecordItemSubName );
	}
	
	/**
	 * The typed getters convert on read: CreateDT, CreateTime and SysID through getIntData, the
	 * other five through getStrData.
	 */
	public int getCreateDT() {
		return( m_objCreateDT.getIntData() );
	}
	public int getCreateTime() {
		return( m_objCreateTime.getIntData() );
	}
	public int getSysID() {
		return( m_objSysID.getIntData() );
	}
	public String getPersonName() {
		return( m_objPersonName.getStrData() );
	}
	public String getPersonSubName() {
		return( m_objPersonSubName.getStrData() );
	}
	public String getPersonNotes() {
		return( m_objPersonNotes.getStrData() );
	}
	public String getRecordItemName() {
		return( m_objRecordItemName.getStrData() );
	}
	public String getRecordItemSubName() {
		return( m_objRecordItemSubName.getStrData() );
	}
	
	/**
	 * Builds a new list on each call in a fixed order, the three numeric entries then the five
	 * text ones. RecordPersonInfo.Save passes it to the base Save so all eight are written in one
	 * call.
	 */
	public ArrayList<PrefDataInfo> getDataInfos() {
		ArrayList<PrefDataInfo> aryDatas = new ArrayList<PrefDataInfo>();
		aryDatas.add(m_objCreateDT);
		aryDatas.add(m_objCreateTime);
		aryDatas.add(m_objSysID);
		aryDatas.add(m_objPersonName);
		aryDatas.add(m_objPersonSubName);
		aryDatas.add(m_objPersonNotes);
		aryDatas.add(m_objRecordItemName);
		aryDatas.add(m_objRecordItemSubName);
		return( aryDatas );
	}

}
