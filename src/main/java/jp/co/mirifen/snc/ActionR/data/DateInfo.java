package jp.co.mirifen.snc.ActionR.data;

import java.util.Calendar;

/**
 * 日付の情報を保持するためのクラス
 */
public class DateInfo {
    
    /** 年パラメータ */
    protected int m_nYear = -1;
    /** 月パラメータ */
    protected int m_nMonth = -1;
    /** 日パラメータ */
    protected int m_nDay = -1;
    /** 時間パラメータ */
    protected int m_nHour = -1;
    /** 分パラメータ */
    protected int m_nMinutes = -1;
    /** 秒パラメータ */
    protected int m_nSecond = -1;
    /** ミリ秒パラメータ */
    protected int m_nMilliSecond = -1;

    /**
     * 構築子
     */
    protected DateInfo() {
        
        Clear();
    }
    
    /**
     * クリア
     */
    protected void Clear() {
        
        // -1 marks a field as unset. For example, getYYYYMMDD on a cleared object gives -10101.
        m_nYear = -1;
        m_nMonth = -1;
        m_nDay = -1;
        m_nHour = -1;
        m_nMinutes = -1;
        m_nSecond = -1;
        m_nMilliSecond = -1;
    }
    
    /**
     * 日付パラメータの設定
     * @param nYear 年
     * @param nMonth 月
     * @param nDay 日
     * @param nHour 時
     * @param nMinutes 分
     * @param nSecond 秒
     * @param nMillSecond ミリ秒
     */
    protected void SetParam(int nYear, int nMonth, int nDay, int nHour, int nMinutes, int nSecond, int nMillSecond) {
        
        m_nYear = nYear;
        m_nMonth = nMonth;
        m_nDay = nDay;
        m_nHour = nHour;
        m_nMinutes = nMinutes;
        m_nSecond = nSecond;
        m_nMilliSecond = nMillSecond;
    }
    
    /**
     * 日付情報を生成する
     * @param nDay 現在日付からの加減算する日（プラス、マイナス、ゼロ）
     * @return 日付情報クラス
     */
    public static DateInfo getDateInfoFromNow(int nDay) {
        
        DateInfo objDate = getDateInfo(nDay);
        return objDate;
    }
    
    /**
     * 2つの時間の秒の差分収得
     * @param beforeCal 比較対象日付
     * @param afterCal 比較対象日付
     * @return 差分秒
     */
    public static long getSecond(Calendar beforeCal, Calendar afterCal) {
        
        // Integer division drops the fraction toward zero, so 1999 ms gives 1 and -1500 ms gives
        // -1. The result is negative when afterCal is earlier.
        long lTime = (afterCal.getTimeInMillis() - beforeCal.getTimeInMillis()) / 1000;
        return lTime;
    }

    /**
     * 日付情報を生成する
     * @param nDay 現在日付からの加減算する日（プラス、マイナス、ゼロ）
     * @return 日付情報クラス
     */
    protected static DateInfo getDateInfo(int nDay) {
        
        // The current time is read once in the default time zone, so all fields come from the same
        // instant.
        DateInfo objDate = new DateInfo();
        Calendar objCal = Calendar.getInstance();
        // Calendar.add rolls over month and year boundaries, so any day offset gives a valid date.
        if (nDay != 0) {
            
            objCal.add(Calendar.DATE, nDay);
        }
        int nYear = objCal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based; +1 stores January as 1.
        int nMonth = objCal.get(Calendar.MONTH) + 1;
        int nDate = objCal.get(Calendar.DAY_OF_MONTH);
        // HOUR_OF_DAY runs from 0 to 23.
        int nHour = objCal.get(Calendar.HOUR_OF_DAY);
        int nMinutes = objCal.get(Calendar.MINUTE);
        int nSecond = objCal.get(Calendar.SECOND);
        int nMillSecond = objCal.get(Calendar.MILLISECOND);
        
        objDate.SetParam(nYear, nMonth, nDate, nHour, nMinutes, nSecond, nMillSecond);
        return objDate;
    }

    /**
     * 現在の日付情報を生成する
     * @return 現在の日付情報クラス
     */
    public static DateInfo getDateInfoFromNow() {
        
        return getDateInfo(0);
    }
    
    /**
     * 上位桁（10000で割った値）を返す
     * @param nData データ
     * @return 上位桁
     */
    protected static int getTop(int nData) {
        
        // For example, 123456 gives 12 here, 34 from getMiddle and 56 from getBottom.
        return nData / 10000;
    }
    
    /**
     * 中位２桁を返す
     * @param nData データ
     * @return 中位２桁
     */
    protected static int getMiddle(int nData) {
        
        // Dividing by 100 drops the last two digits, and modulo 100 keeps the next two.
        return (nData / 100) % 100;
    }
    
    /**
     * 下位２桁を返す
     * @param nData データ
     * @return 下位２桁
     */
    protected static int getBottom(int nData) {
        
        return nData % 100;
    }
    
    /**
     * ＹＹＹＹＭＭＤＤから年を収得
     * @param nYYYYMMDD ＹＹＹＹＭＭＤＤ形式
     * @return 年
     */
    public static int getYear(int nYYYYMMDD) {
        
        return getTop(nYYYYMMDD);
    }

    /**
     * ＹＹＹＹＭＭＤＤから月を収得
     * @param nYYYYMMDD ＹＹＹＹＭＭＤＤ形式
     * @return 月
     */
    public static int getMonth(int nYYYYMMDD) {
        
        return getMiddle(nYYYYMMDD);
    }

    /**
     * ＹＹＹＹＭＭＤＤから日を収得
     * @param nYYYYMMDD ＹＹＹＹＭＭＤＤ形式
     * @return 日
     */
    public static int getDay(int nYYYYMMDD) {
        
        return getBottom(nYYYYMMDD);
    }

    /**
     * ＨＨｍｍｓｓから時を収得
     * @param nHHmmss ＨＨｍｍｓｓ形式
     * @return 時
     */
    public static int getHour(int nHHmmss) {
        
        return getTop(nHHmmss);
    }

    /**
     * ＨＨｍｍｓｓから分を収得
     * @param nHHmmss ＨＨｍｍｓｓ形式
     * @return 分
     */
    public static int getMinute(int nHHmmss) {
        
        return getMiddle(nHHmmss);
    }

    /**
     * ＨＨｍｍｓｓから秒を収得
     * @param nHHmmss ＨＨｍｍｓｓ形式
     * @return 秒
     */
    public static int getSecond(int nHHmmss) {
        
        return getBottom(nHHmmss);
    }
    
    /**
     * ＹＹＹＹ/ＭＭ/ＤＤ表現の収得
     * @return ＹＹＹＹ/ＭＭ/ＤＤ表現
     */
    public String getYYYY_MM_DD() {
        
        // The year is padded to 4 digits, and the month and day to 2.
        String strYear = StaticCommon.ZeroFormat(m_nYear, 4);
        String strMonth = StaticCommon.ZeroFormat(m_nMonth, 2);
        String strDay = StaticCommon.ZeroFormat(m_nDay, 2);
        String strYYYY_MM_DD = strYear + "/" + strMonth + "/" + strDay;
        return strYYYY_MM_DD;
    }

    /**
     * ＨＨ:ｍｍ:ｓｓ表現の収得
     * @return ＨＨ:ｍｍ:ｓｓ表現
     */
    public String getHH_mm_ss() {
        
        String strHour = StaticCommon.ZeroFormat(m_nHour, 2);
        String strMinutes = StaticCommon.ZeroFormat(m_nMinutes, 2);
        String strSecond = StaticCommon.ZeroFormat(m_nSecond, 2);
        String strHH_mm_ss = strHour + ":" + strMinutes + ":" + strSecond;
        return strHH_mm_ss;
    }

    /**
     * ＹＹＹＹＭＭＤＤ数値の収得
     * @return ＹＹＹＹＭＭＤＤ数値
     */
    public int getYYYYMMDD() {
        
        // Packs the fields so the decimal digits read as year, month and day. getYear, getMonth
        // and getDay undo it, so month and day must stay below 100.
        int nYYYYMMDD = m_nYear * 10000
                      + m_nMonth * 100
                      + m_nDay;
        return nYYYYMMDD;
    }    

    /**
     * ＨＨｍｍｓｓ数値の収得
     * @return ＨＨｍｍｓｓ数値
     */
    public int getHHmmss() {
        
        // Time is packed the same way, so 13:05:09 gives 130509.
        int nHHmmss = m_nHour * 10000
                    + m_nMinutes * 100
                    + m_nSecond;
        return nHHmmss;
    }    
    
    /**
     * 年を収得する
     * @return 年
     */
    public int getYear() {
        
        return m_nYear;
    }
    
    /**
     * 月を収得する
     * @return 月
     */
    public int getMonth() {
        
        return m_nMonth;
    }
    
    /**
     * 日を収得する
     * @return 日
     */
    public int getDay() {
        
        return m_nDay;
    }
    
    /**
     * 時を収得する
     * @return 時
     */
    public int getHour() {
        
        return m_nHour;
    }
    
    /**
     * 分を収得する
     * @return 分
     */
    public int getMinutes() {
        
        return m_nMinutes;
    }
    
    /**
     * 秒を収得する
     * @return 秒
     */
    public int getSecond() {
        
        return m_nSecond;
    }
    
    /**
     * ミリ秒を収得する
     * @return ミリ秒
     */
    public int getMilliSecond() {
        
        return m_nMilliSecond;
    }
}
