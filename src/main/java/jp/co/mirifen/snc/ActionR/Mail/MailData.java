/*
 * Builds the text of outgoing mails for one person or one record: plain and HTML bodies,
 * structured subject lines, and a search link URL. A constructor or one of the static getMailData
 * factories fills it. The constructor loads localized message strings from resources. The
 * factories then fill the shared title/data lists: main and other entries feed the person bodies,
 * item and grade entries feed the record bodies, and file paths are collected for attachments.
 * Callers build the object first, add entries, and only then call the get*Subject, get*Body* or
 * getSearchURL methods, which read that state without changing it.
 */
package jp.co.mirifen.snc.ActionR.Mail;

import android.content.Context;
import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.ArrayList;

import jp.co.mirifen.snc.ActionR.R;
import jp.co.mirifen.snc.ActionR.data.MailInfo;
import jp.co.mirifen.snc.ActionR.data.RecordHistoryInfo;
import jp.co.mirifen.snc.ActionR.data.RecordPersonInfo;
import jp.co.mirifen.snc.ActionR.data.StaticCommon;

public class MailData {

	/**
	 * Selects which localized type label getSearchTypeString adds to search subjects and URLs;
	 * NON_TYPE matches no case there, so it yields an empty label and that part is left out.
	 */
	public enum enType
	{
		PERSON_TYPE,
		SUPPORT_TYPE,
		GRADE_TYPE,
		NON_TYPE,
	};

	/**
	 * Prefix that starts every generated subject and search query, ahead of the brace or quoted
	 * terms built by the methods below.
	 */
	protected final String ST_PROJ_ID = ":ICT-O ";
	protected final String ST_APP_ID = "ActionR";
	protected final String ST_ID = "id";
	protected final String ST_DT_ID = "dt";
	protected final String ST_ITEM_ID = "item";
	protected final String ST_PROC_ID = "proc";
	protected final String ST_BEGIN_ID = "begin";
	protected final String ST_END_ID = "end";
	protected final String ST_SEARCH_END = "end";
	protected final String ST_SEARCH_ID = "search";
	protected final String ST_VIEW_ID = "view";
	protected final String ST_KAKKO_HEAD = "[";
	protected final String ST_KAKKO_TAIL = "]";
	protected final String ST_HEAD = "{";
	protected final String ST_TO = ":";
	protected final String ST_COMMA = ",";
	/**
	 * Despite its name this is a double-quote character, used to quote every key and value in the
	 * generated subjects and queries.
	 */
	protected final String ST_DOUBLE_COMMA = "\"";
	protected final String ST_TAIL = "}";
	protected final String ST_SUBJECT_HEAD = "subject:(";
	protected final String ST_SUBJECT_TAIL = ")";

	/**
	 * Holds the person's name and sub name as title/data pairs; the sub name feeds subjects,
	 * search URLs and bodies, while the name only appears in person bodies.
	 */
	protected DataInfoForMail m_objUserName = null;
	protected DataInfoForMail m_objUserSubName = null;
	protected ArrayList<DataInfoForMail> m_aryMain = null;
	protected ArrayList<DataInfoForMail> m_aryOther = null;
	protected ArrayList<DataInfoForMail> m_aryItem = null;
	protected ArrayList<DataInfoForMail> m_aryGrade = null;
	protected ArrayList<String> m_aryFiles = null;
	/**
	 * Search key is the target item name from SetForSearchKey; search base is the URL prefix taken
	 * from MailInfo.getSearchSetting, to which the encoded query is appended.
	 */
	protected String m_strSearchKey = "";
	protected String m_strSearchBase = "";

	/**
	 * Localized texts loaded by getMsg; they stay empty until the constructor calls it, so every
	 * builder depends on that call.
	 */
	protected String m_strMsg_MailAddInfo = "";
	protected String m_strMsg_MailAdd = "";
	protected String m_strMsg_MailAddRef = "";
	protected String m_strMsg_MailInfoPerson = "";
	protected String m_strMsg_MailInfoSupport = "";
	protected String m_strMsg_MailInfoGrade = "";
	protected String m_strMsg_MailInfoBody = "";
	protected String m_strMsg_MailInfoRecordItem = "";
	protected String m_strMsg_MailInfoSupportItem = "";
	protected String m_strMsg_MailInfoGradeItem = "";
	protected String m_strMsg_MailInfoEqGrade = "";

	/**
	 * Both titles come from the caller: the factories pass the input_person_name and
	 * input_person_subname resource strings. Every list is created empty here, so add and clear
	 * calls never meet a null list.
	 */
	public MailData(Context objContext, String strUserNameTitle, String strUserName, String strUserSubNameTitle, String strUserSubName)
	{
		m_objUserName = null;
		m_objUserSubName = null;
		m_aryMain = null;
		m_aryOther = null;
		m_aryItem = null;
		m_aryGrade = null;
		m_aryFiles = null;
		m_strSearchKey = "";
		m_strSearchBase = "";

		m_strMsg_MailAddInfo = "";
		m_strMsg_MailAdd = "";
		m_strMsg_MailAddRef = "";
		m_strMsg_MailInfoPerson = "";
		m_strMsg_MailInfoSupport = "";
		m_strMsg_MailInfoGrade = "";
		m_strMsg_MailInfoBody = "";
		m_strMsg_MailInfoRecordItem = "";
		m_strMsg_MailInfoSupportItem = "";
		m_strMsg_MailInfoGradeItem = "";
		m_strMsg_MailInfoEqGrade = "";

		m_aryMain = new ArrayList<DataInfoForMail>();
		m_aryOther = new ArrayList<DataInfoForMail>();
		m_aryItem = new ArrayList<DataInfoForMail>();
		m_aryGrade = new ArrayList<DataInfoForMail>();
		m_aryFiles = new ArrayList<String>();

		m_strSearchKey = "";

		m_objUserName = new DataInfoForMail(strUserNameTitle, strUserName);
		m_objUserSubName = new DataInfoForMail(strUserSubNameTitle, strUserSubName);
		// Runs last so that every message field holds its resource text before any builder can
		// read it.
		getMsg(objContext);
	}

	protected void getMsg(Context objContext)
	{
		m_strMsg_MailAddInfo = objContext.getString(R.string.mail_add_info);
		m_strMsg_MailAdd = objContext.getString(R.string.mail_add);
		m_strMsg_MailAddRef = objContext.getString(R.string.mail_add_ref);
		m_strMsg_MailInfoPerson = objContext.getString(R.string.mail_info_person);
		m_strMsg_MailInfoSupport = objContext.getString(R.string.mail_info_support);
		m_strMsg_MailInfoGrade = objContext.getString(R.string.mail_info_grade);
		m_strMsg_MailInfoBody = objContext.getString(R.string.mail_info_body);
		m_strMsg_MailInfoRecordItem = objContext.getString(R.string.mail_info_recordItem);
		m_strMsg_MailInfoSupportItem = objContext.getString(R.string.mail_info_supportItem);
		m_strMsg_MailInfoGradeItem = objContext.getString(R.string.mail_info_gradeItem);
		m_strMsg_MailInfoEqGrade = objContext.getString(R.string.mail_info_eq_grade);
	}

	/**
	 * Builds a mail for a search; no list entries are added, so only the sub name, the search base
	 * and the search key shape the output.
	 */
	public static MailData getMailData(Context objContext, MailInfo objMail, String strPersonName, String strPersonSubName, String strTargetItemName)
	{
		MailData objMailData = new MailData(
			objContext,
			objContext.getString(R.string.input_person_name),
			strPersonName,
			objContext.getString(R.string.input_person_subname),
			strPersonSubName);
		objMailData.m_strSearchBase = objMail.getSearchSetting();
		objMailData.SetForSearchKey(strTargetItemName);
		return objMailData;
	}

	/**
	 * Passes an empty person name because getSearchURL reads only the sub name, the type label and
	 * the search key.
	 */
	public static String getSearchURL(Context objContext, MailInfo objMail, String strPersonSubName, String strTargetItemName, enType nType)
	{
		MailData objData = getMailData(objContext, objMail, "", strPersonSubName, strTargetItemName);
		return objData.getSearchURL(nType);
	}

	/**
	 * Fills the mail from one history record: its item name and detail become the single item
	 * entry, and a grade entry is added only for grade-type records.
	 */
	public static MailData getMailData(Context objContext, RecordHistoryInfo objRecord)
	{
		MailData objMailData = new MailData(
			objContext,
			objContext.getString(R.string.input_person_name),
			objRecord.getName(),
			objContext.getString(R.string.input_person_subname),
			objRecord.getSubName());
		objMailData.AddForItem(objRecord.getRecordItemName(), objRecord.getDetail());

		if(objRecord.getTypeGrade() == true) {
			int nGrade = objRecord.getGrade();
			String strGrade = RecordPersonInfo.getMsg(objContext, nGrade);
			// The grade entry's data is the grade text itself; the grade bodies later show it
			// through objData1.getData() as the value next to the matching item.
			objMailData.AddForGrade(objContext.getString(R.string.record_title_grade, strGrade), strGrade);
		}

		// 写真ファイル
		String strPhotoFile = objRecord.getPhotoFilePath();
		// Empty paths are skipped, so the file list holds only real attachments; a record with
		// neither photo nor voice gives an empty list.
		if(strPhotoFile.length() > 0) {
			objMailData.AddForFile(strPhotoFile);
		}

		// ボイスファイル
		String strVoiceFile = objRecord.getVoiceFilePath();
		if(strVoiceFile.length() > 0) {
			objMailData.AddForFile(strVoiceFile);
		}

		return objMailData;
	}

	/**
	 * Decides the record layout: any grade entry switches getRecordBodyForHtml and
	 * getRecordBodyForNoHtml to the grade form.
	 */
	public boolean IsGradeInfo()
	{
		return (m_aryGrade.size() > 0);
	}

	public void ClearMain()
	{
		m_aryMain.clear();
	}

	public void ClearOther()
	{
		m_aryOther.clear();
	}

	public void ClearItem()
	{
		m_aryItem.clear();
	}

	public void ClearGrade()
	{
		m_aryGrade.clear();
	}

	public void ClearFile()
	{
		m_aryFiles.clear();
	}

	public void ClearAll()
	{
		ClearMain();
		ClearOther();
		ClearItem();
		ClearGrade();
		ClearFile();
	}

	public DataInfoForMail getUserNameInfo()
	{
		return m_objUserName;
	}

	public DataInfoForMail getUserSubNameInfo()
	{
		return m_objUserSubName;
	}

	/**
	 * Returns the live lists, not copies, so changes made by the caller show up in later bodies.
	 */
	public ArrayList<DataInfoForMail> getMailInfo()
	{
		return m_aryMain;
	}

	public ArrayList<DataInfoForMail> getOtherInfo()
	{
		return m_aryOther;
	}

	public ArrayList<DataInfoForMail> getItemInfo()
	{
		return m_aryItem;
	}

	public ArrayList<DataInfoForMail> getGradeInfo()
	{
		return m_aryGrade;
	}

	public ArrayList<String> getFiles()
	{
		return m_aryFiles;
	}

	public void AddForFile(String strFilePath)
	{
		m_aryFiles.add(strFilePath);
	}

	public void AddForMainPerson(String strTitle, String strData)
	{
		DataInfoForMail objData = new DataInfoForMail(strTitle, strData);
		AddForMainPerson(objData);
	}

	public void AddForMainPerson(DataInfoForMail objData)
	{
		m_aryMain.add(objData);
	}

	public void AddForOtherPerson(String strTitle, String strData)
	{
		DataInfoForMail objData = new DataInfoForMail(strTitle, strData);
		AddForOtherPerson(objData);
	}

	public void AddForOtherPerson(DataInfoForMail objData)
	{
		m_aryOther.add(objData);
	}

	public void AddForItem(String strTitle, String strData)
	{
		DataInfoForMail objData = new DataInfoForMail(strTitle, strData);
		AddForItem(objData);
	}

	public void AddForItem(DataInfoForMail objData)
	{
		m_aryItem.add(objData);
	}

	public void AddForGrade(String strTitle, String strData)
	{
		DataInfoForMail objData = new DataInfoForMail(strTitle, strData);
		AddForGrade(objData);
	}

	public void AddForGrade(DataInfoForMail objData)
	{
		m_aryGrade.add(objData);
	}

	public void SetForSearchKey(String strTitle)
	{
		m_strSearchKey = strTitle;
	}

	protected String getDoubleCommaData(String strData)
	{
		return (ST_DOUBLE_COMMA + strData + ST_DOUBLE_COMMA);
	}

	/**
	 * Joins the titles of aryDatas onto strBase, quoting each one and adding a comma only when the
	 * buffer already holds text. Example: base "" with titles A and B gives "A","B", while base
	 * "X" gives X,"A","B".
	 */
	protected String getItemData(String strBase, ArrayList<DataInfoForMail> aryDatas)
	{
		String strBuff = strBase;

		for(int ii = 0; ii < aryDatas.size(); ii ++) {
			if(strBuff.length() > 0) {
				strBuff += ST_COMMA;
			}
			strBuff += ST_DOUBLE_COMMA;
			strBuff += aryDatas.get(ii).getTitleAddDoubleComma(); // ITEM名
			strBuff += ST_DOUBLE_COMMA;
		}

		return strBuff;
	}

	/**
	 * Produces a subject such as :ICT-O {"id":"view","search":["D","P","K"]}, where D is the sub
	 * name, P is the type label and K is the search key. Each of the three terms is omitted when
	 * empty, and commas appear only between terms that are present.
	 */
	public String getSearchSubject(enType nType)
	{
		String strData = ST_PROJ_ID;
		strData += ST_HEAD;
		strData += getDoubleCommaData(ST_ID);
		strData += ST_TO;
		strData += getDoubleCommaData(ST_VIEW_ID);
		strData += ST_COMMA;
		strData += getDoubleCommaData(ST_SEARCH_ID);
		strData += ST_TO;
		strData += ST_KAKKO_HEAD;
		String strBuff = "";
		// The buffer starts empty, so when there is no sub name the type label opens the list
		// without a leading comma.
		if(m_objUserSubName.getData().length() > 0) {
			strBuff = ST_DOUBLE_COMMA;
			strBuff += m_objUserSubName.getDataAddDoubleComma();
			strBuff += ST_DOUBLE_COMMA;
		}
		String strType = getSearchTypeString(nType);
		if(strType.length() > 0) {
			if(strBuff.length() > 0) {
				strBuff += ST_COMMA;
			}
			strBuff += ST_DOUBLE_COMMA;
			strBuff += strType;
			strBuff += ST_DOUBLE_COMMA;
		}
		if(m_strSearchKey.length() > 0) {
			if(strBuff.length() > 0) {
				strBuff += ST_COMMA;
			}
			strBuff += ST_DOUBLE_COMMA;
			strBuff += StaticCommon.DoubleComma(m_strSearchKey);
			strBuff += ST_DOUBLE_COMMA;
		}
		strData += strBuff;
		strData += ST_KAKKO_TAIL;
		strData += ST_TAIL;
		return strData;
	}

	/**
	 * Plain-text search mail: the URL on its own line, then the sub name and search key each
	 * wrapped in the MailAdd message, joined by MailAddInfo when both exist, and closed by
	 * MailAddRef.
	 */
	public String getSearchBodyForNoHtml(enType nType)
	{
		String strData = getSearchURL(nType);
		strData += "\n";
		String strBuff = "";

		if(m_objUserSubName.m_strData.length() > 0) {
			strBuff = m_strMsg_MailAdd;
			strBuff += m_objUserSubName.getData();
			strBuff += m_strMsg_MailAdd;
		}

		if(m_strSearchKey.length() > 0) {
			if(strBuff.length() > 0) {
				strBuff += m_strMsg_MailAddInfo;
			}
			strBuff += m_strMsg_MailAdd;
			strBuff += m_strSearchKey;
			strBuff += m_strMsg_MailAdd;
		}

		strData += strBuff;

		strData += m_strMsg_MailAddRef;

		return strData;
	}

	/**
	 * Same text as the plain version, but placed as the link text of one anchor whose href is the
	 * search URL.
	 */
	public String getSearchBodyForHtml(enType nType)
	{
		String strData = "<body>\n";
		strData += "<a href=\"";
		strData += getSearchURL(nType);
		strData += "\">";
		String strBuff = "";

		if(m_objUserSubName.m_strData.length() > 0) {
			strBuff += m_strMsg_MailAdd;
			strBuff += m_objUserSubName.getData();
			strBuff += m_strMsg_MailAdd;
		}

		if(m_strSearchKey.length() > 0) {
			if(strBuff.length() > 0) {
				strBuff += m_strMsg_MailAddInfo;
			}
			strBuff += m_strMsg_MailAdd;
			strBuff += m_strSearchKey;
			strBuff += m_strMsg_MailAdd;
		}

		strData += strBuff;

		strData += m_strMsg_MailAddRef;

		strData += "</a>\n";
		strData += "</body>\n";
		return strData;
	}

	/**
	 * Turns every double quote and every brace into the three characters quote, space, quote, so
	 * user text cannot close a quoted term or open a structure in the query. Quotes are handled
	 * first, so the quotes added for braces are not processed again. Example: a"b becomes a" "b.
	 */
	protected String Replace(String strData)
	{
		strData = StaticCommon.ReplaceString(strData, ST_DOUBLE_COMMA, ST_DOUBLE_COMMA + " " + ST_DOUBLE_COMMA);
		strData = StaticCommon.ReplaceString(strData, "{", ST_DOUBLE_COMMA + " " + ST_DOUBLE_COMMA);
		strData = StaticCommon.ReplaceString(strData, "}", ST_DOUBLE_COMMA + " " + ST_DOUBLE_COMMA);
		return strData;
	}

	/**
	 * Maps the search type to its localized label; any type without a case returns "", which
	 * callers treat as absent.
	 */
	protected String getSearchTypeString(enType nType)
	{
		String strData = "";
		switch(nType)
		{
		case PERSON_TYPE:
			strData = m_strMsg_MailInfoPerson;
			break;

		case SUPPORT_TYPE:
			strData = m_strMsg_MailInfoSupport;
			break;

		case GRADE_TYPE:
			strData = m_strMsg_MailInfoGrade;
			break;
		}

		return strData;
	}
	/**
	 * Builds the query :ICT-O followed by space-separated quoted terms: "title":"subname",
	 * "item":"label", "key" and "ActionR". It then URL-encodes the whole query and appends it to
	 * the search base. Example: title T, sub name D, person type and key K give :ICT-O "T":"D"
	 * "item":"<person label>" "K" "ActionR" before encoding. The ActionR term is always present.
	 */
	public String getSearchURL(enType nType)
	{
		String strData = m_strSearchBase;
		String strBuff = ST_PROJ_ID;
		String strBuff2 = "";

		if(m_objUserSubName.m_strData.length() > 0) {
			// A literal quote, the same character as ST_DOUBLE_COMMA, opening the quoted sub-name
			// title.
			strBuff2 = "\"";
			strBuff2 += Replace(m_objUserSubName.getTitle()); // 項目名X
			strBuff2 += ST_DOUBLE_COMMA;
			strBuff2 += ST_TO;
			strBuff2 += ST_DOUBLE_COMMA;
			strBuff2 += Replace(m_objUserSubName.getData()); // 検索文字列X
			strBuff2 += ST_DOUBLE_COMMA;
		}

		String strType = getSearchTypeString(nType);
		if(strType.length() > 0) {
			if(strBuff2.length() > 0) {
				strBuff2 += " ";
			}
			strBuff2 += ST_DOUBLE_COMMA;
			strBuff2 += ST_ITEM_ID;
			strBuff2 += ST_DOUBLE_COMMA;
			strBuff2 += ST_TO;
			strBuff2 += ST_DOUBLE_COMMA;
			strBuff2 += strType;
			strBuff2 += ST_DOUBLE_COMMA;
		}

		if(m_strSearchKey.length() > 0) {
			if(strBuff2.length() > 0) {
				strBuff2 += " ";
			}
			strBuff2 += '"';
			strBuff2 += Replace(m_strSearchKey); // 検索文字列
			strBuff2 += '"';
		}

		if(strBuff2.length() > 0) {
			strBuff2 += " ";
		}
		strBuff2 += ST_DOUBLE_COMMA;
		strBuff2 += ST_APP_ID;
		strBuff2 += ST_DOUBLE_COMMA;

		strBuff += strBuff2;
		// Uses the one-argument URLEncoder.encode, which encodes with the platform default
		// charset, so spaces become + in the link.
		strData += URLEncoder.encode(strBuff);
		return strData;
	}

	/**
	 * Builds a subject such as :ICT-O {"T":"D","item":"L","id":"ActionR"}. T and D are the sub
	 * name's title and data, and L is the label picked by nType. Unlike the search subject, the
	 * sub-name pair is written even when it is empty.
	 */
	protected String getSubjectBody(int nType)
	{
		String strData = ST_PROJ_ID;
		strData += ST_HEAD;

		strData += ST_DOUBLE_COMMA;
		strData += m_objUserSubName.getTitleAddDoubleComma();
		strData += ST_DOUBLE_COMMA;
		strData += ST_TO;
		strData += ST_DOUBLE_COMMA;
		strData += m_objUserSubName.getDataAddDoubleComma();
		strData += ST_DOUBLE_COMMA;
		strData += ST_COMMA;
		strData += "\"item\":";

		String strBuff = m_strMsg_MailInfoPerson;
		switch(nType)
		{
		// Any value other than 1 or 2 falls through to the person label, the same as 0.
		default:
		case 0:
			strBuff = m_strMsg_MailInfoPerson;
			break;

		case 1:
			strBuff = m_strMsg_MailInfoSupport;
			break;

		case 2:
			strBuff = m_strMsg_MailInfoGrade;
			break;
		}
		strData += "\"";
		strData += strBuff;
		strData += "\"";
		strData += ST_COMMA;
		strData += "\"id\":";
		strData += "\"ActionR\"";
		strData += ST_TAIL;

		return strData;
	}

	public String getGradeRecordSubject()
	{
		return getSubjectBody(2);
	}

	public String getSupportRecordSubject()
	{
		return getSubjectBody(1);
	}

	public String getPersonSubject()
	{
		return getSubjectBody(0);
	}

	protected String getPersonBodyForHtml(DataInfoForMail objData)
	{
		return getPersonBodyForHtml(objData.getTitle(), objData.getData());
	}

	/**
	 * Both title and data are HTML-escaped; the snctp:item and snctp:data span properties label
	 * the pair in the marked-up body.
	 */
	protected String getPersonBodyForHtml(String strTitle, String strData)
	{
		String strRetData = "<div>\n";
		strRetData += "<span property=\"snctp:item\">" + TextUtils.htmlEncode(strTitle) + "</span>" + "\n";
		strRetData += "<blockquote><span property=\"snctp:data\">" + TextUtils.htmlEncode(strData) + "</span></blockquote>" + "\n";
		strRetData += "</div>\n";

		return strRetData;
	}

	protected String getPersonBodyForNoHtml(DataInfoForMail objData)
	{
		return getPersonBodyForNoHtml(objData.getTitle(), objData.getData());
	}

	protected String getPersonBodyForNoHtml(String strTitle, String strData)
	{
		String strRetData = strTitle + "\n";
		strRetData += "\t" + strData + "\n";

		return strRetData;
	}

	/**
	 * Opens the body and the ict-o div that declares the snctp prefix; every caller must close
	 * this div and the body itself.
	 */
	protected String getBaseBodyDiv()
	{
		String strData = "<body>\n";
			strData += "<div id=\"ict-o\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema#\" xmlns:snctp=\"http://vendor.example/xml\">\n\n";

		return strData;
	}

	protected String getPropertyBody(String strBodyInfo)
	{
		return "<p><h3><span property=\"snctp:item\">" + strBodyInfo + "</span></h3></p>\n";
	}

	/**
	 * The person body lists the name and the sub name only when they are non-empty, then every
	 * main entry and every other entry, in insertion order. The inner and outer divs are closed at
	 * the end.
	 */
	public String getPersonBodyForHtml()
	{
		String strData = getBaseBodyDiv();
			strData += "<div>\n";

		strData += getPropertyBody(m_strMsg_MailInfoBody);

			if(m_objUserName.getData().length() > 0) {
				strData += getPersonBodyForHtml(m_objUserName.getTitle(), m_objUserName.getData());
			}

			if(m_objUserSubName.getData().length() > 0) {
				strData += getPersonBodyForHtml(m_objUserSubName.getTitle(), m_objUserSubName.getData());
			}

			for(int ii = 0; ii < m_aryMain.size(); ii ++) {
				strData += getPersonBodyForHtml(m_aryMain.get(ii));
			}
			for(int ii = 0; ii < m_aryOther.size(); ii ++) {
				strData += getPersonBodyForHtml(m_aryOther.get(ii));
			}

			strData += "</div>\n";
		strData += "</div>\n";
		strData += "</body>\n";

		return strData;
	}

	/**
	 * Plain counterpart of the HTML person body, with the same order and the same skipping of an
	 * empty name or sub name.
	 */
	public String getPersonBodyForNoHtml()
	{
		String strData = m_strMsg_MailInfoBody + "\n";

			if(m_objUserName.getData().length() > 0) {
				strData += getPersonBodyForNoHtml(m_objUserName.getTitle(), m_objUserName.getData());
			}

			if(m_objUserSubName.getData().length() > 0) {
				strData += getPersonBodyForNoHtml(m_objUserSubName.getTitle(), m_objUserSubName.getData());
			}

			for(int ii = 0; ii < m_aryMain.size(); ii ++) {
				strData += getPersonBodyForNoHtml(m_aryMain.get(ii));
			}
			for(int ii = 0; ii < m_aryOther.size(); ii ++) {
				strData += getPersonBodyForNoHtml(m_aryOther.get(ii));
			}

		return strData;
	}

	/**
	 * The data is escaped for HTML, and line breaks become <br/> so that they still show inside the
	 * HTML blockquote.
	 */
	protected String ConvertToReturn(String strData)
	{
		// Escaping runs before the newline replacement so that the inserted <br/> tags are not
		// themselves escaped.
		return StaticCommon.ReplaceString(TextUtils.htmlEncode(strData), "\n", "<br/>");
	}

	public String getRecordBodyForHtml()
	{
		return IsGradeInfo() ? getGradeRecordBodyForHtml() : getSupportRecordBodyForHtml();
	}

	public String getRecordBodyForNoHtml()
	{
		return IsGradeInfo() ? getGradeRecordBodyForNoHtml() : getSupportRecordBodyForNoHtml();
	}

	/**
	 * One record item: the RecordItem message and the item title, then the item data in a
	 * blockquote with escaped text and <br/> line breaks.
	 */
	protected String getSupportRecordBodyForHtml(DataInfoForMail objData)
	{
		String strData = "<div>" + m_strMsg_MailInfoRecordItem + "<span property=\"snctp:item\">" + objData.getTitle() + "</span>\n";
			strData += "<blockquote>\n";
				strData += "<span property=\"snctp:data\">\n";
					strData += ConvertToReturn(objData.getData()) + "\n";
				strData += "</span>\n";
			strData += "</blockquote>\n";
		strData += "</div>\n";

		return strData;
	}

	protected String getSupportRecordBodyForNoHtml(DataInfoForMail objData)
	{
		String strData = m_strMsg_MailInfoRecordItem + objData.getTitle() + "\n";
			strData += objData.getData() + "\n";

		return strData;
	}

	/**
	 * Support layout: one block per item entry under the SupportItem heading; grade entries are
	 * ignored here.
	 */
	public String getSupportRecordBodyForHtml()
	{
		String strData = getBaseBodyDiv();
			strData += getPropertyBody(m_strMsg_MailInfoSupportItem);

			for(int ii = 0; ii < m_aryItem.size(); ii ++) {
				strData += getSupportRecordBodyForHtml(m_aryItem.get(ii));
			}

		strData += "\n";
		strData += "</div>\n";
		strData += "</body>\n";

		return strData;
	}

	public String getSupportRecordBodyForNoHtml()
	{
		String strData = m_strMsg_MailInfoSupportItem + "\n";

			for(int ii = 0; ii < m_aryItem.size(); ii ++) {
				strData += getSupportRecordBodyForNoHtml(m_aryItem.get(ii));
			}

		return strData;
	}

	/**
	 * objData1 is the grade entry and objData2 the item entry at the same index. The item title
	 * comes first, then the grade value after spacing and the EqGrade message, then the item data
	 * with line breaks kept.
	 */
	protected String getGradeRecordBodyForHtml(DataInfoForMail objData1, DataInfoForMail objData2)
	{
		String strData = "<div>\n";
			strData += "<span property=\"snctp:item\">" + objData2.getTitle() + "</span>" + "\n";
			strData += "&nbsp; &nbsp; &nbsp;" + m_strMsg_MailInfoEqGrade + "<span property=\"snctp:val\">" + objData1.getData() + "</span>" + "\n";
			strData += "<blockquote>\n";
				strData += "<span property=\"snctp:data\">\n";
					strData += ConvertToReturn(objData2.getData());
				strData += "\n";
				strData += "</span>\n";
			strData += "</blockquote>\n";
		strData += "</div>\n";

		return strData;
	}

	protected String getGradeRecordBodyForNoHtml(DataInfoForMail objData1, DataInfoForMail objData2)
	{
		// The grade value follows the title on the same line after three tabs; the item data goes
		// on the next line.
		String strData = objData2.getTitle();
			strData += "\t\t\t" + m_strMsg_MailInfoEqGrade + objData1.getData() + "\n";
			strData += objData2.getData() + "\n";

		return strData;
	}

	public String getGradeRecordBodyForHtml()
	{
		String strData = getBaseBodyDiv();
			strData += getPropertyBody(m_strMsg_MailInfoGradeItem);

			// Pairs item and grade entries by index, so the grade list needs at least as many
			// entries as the item list; getMailData(RecordHistoryInfo) adds one of each.
			for(int ii = 0; ii < m_aryItem.size(); ii ++) {
				strData += getGradeRecordBodyForHtml(m_aryGrade.get(ii), m_aryItem.get(ii));
			}

		strData += "\n";
		strData += "</div>\n";
		strData += "</body>\n";

		return strData;
	}

	/**
	 * Plain grade layout: the GradeItem heading, then one title, grade and data group per index
	 * pair.
	 */
	public String getGradeRecordBodyForNoHtml()
	{
		String strData = m_strMsg_MailInfoGradeItem + "\n";

			for(int ii = 0; ii < m_aryItem.size(); ii ++) {
				strData += getGradeRecordBodyForNoHtml(m_aryGrade.get(ii), m_aryItem.get(ii));
			}

		return strData;
	}
}
