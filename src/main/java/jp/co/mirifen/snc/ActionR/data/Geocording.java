/*
 * Turns a Location into a Japanese-language address through the platform Geocoder and carries the
 * outcome. getGeocordingResult builds an instance holding a resource error message, asks for one
 * address, and marks the instance as success with the address text or as failure. Callers check
 * IsSuccess, then read getAddress or getErrorMsg. Clear resets the address and result but not the
 * error message, so the resource message survives a failure that has no text of its own.
 */
package jp.co.mirifen.snc.ActionR.data;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import jp.co.mirifen.snc.ActionR.R;

/**
 * 位置情報から住所を解析するためのクラス
 */
public class Geocording {
    
    /** 住所 */
    protected String m_strAddress = "";
    /** マッチ・アンマッチの判定 */
    protected boolean m_bResult = false;
    /** エラー時メッセージ */
    protected String m_strErrMsg = "";
    
    /**
     * 構築子
     * @param strBaseErrorMsg エラーメッセージリソース文字列
     */
    protected Geocording(String strBaseErrorMsg) {
        
        Clear();
        m_strErrMsg = strBaseErrorMsg;
    }

    /**
     * クリア
     */
    protected void Clear() {
        
        m_strAddress = "";
        m_bResult = false;
    }
     
    /**
     * パラメータ設定（成功時）
     * @param strAddress 収得した住所
     */
    public void SetParamForSuccess(String strAddress) {
        
        Clear();
        m_strAddress = strAddress;
        m_bResult = true;
    }
    
    /**
     * パラメータ設定（エラー時）
     */
    public void SetParamForError() {
        
        Clear();
        m_bResult = false;
    }
    
    /**
     * パラメータ設定（エラー時）
     * @param strErr エラーメッセージ
     */
    public void SetParamForError(String strErr) {
        
        SetParamForError();
        // Overwrites the message set in the constructor.
        m_strErrMsg = strErr;
    }
    
    /**
     * パラメータ設定（エラー時）
     * @param ex Exception
     */
    public void SetParamForError(IOException ex) {
        
        // A null exception gives an empty message; otherwise the exception's own message is
        // stored, which may itself be null.
        String strErr = "";
        if (ex != null) {
            
            strErr = ex.getMessage();
        }
        SetParamForError(strErr);
    }
    
    /**
     * 住所解析を正常に終えたか判定する
     * @return TRUE=成功
     */
    public boolean IsSuccess() {
    
        return m_bResult;
    }
 
    /**
     * 収得した住所を返す
     * @return 収得した住所
     */
    public String getAddress() {
        
        return m_strAddress;
    }
    
    /**
     * エラーメッセージを返す
     * @return エラーメッセージ
     */
    public String getErrorMsg() {
        
        return m_strErrMsg;
    }

    /**
     * 位置情報から住所解析を行い、その結果を返す
     * @param context コンテキスト
     * @param location 位置情報
     * @return Geocording処理を行ったクラス
     */
    public static Geocording getGeocordingResult(Context context, Location location) {
        
        String strErr = context.getString(R.string.person_locationaddress_failed);
        Geocording objCord = new Geocording(strErr);
        
        try {
            
            String strAddress = "";
            // At most one result is requested; an I/O or service failure throws IOException, which
            // the catch turns into an error result.
            Geocoder objGeo = new Geocoder(context, Locale.JAPANESE);
            List<Address> addrs = objGeo.getFromLocation(location.getLatitude(),
                                                         location.getLongitude(), 1);
            // A null or empty list means no address was found; this failure keeps the resource
            // message.
            if (addrs != null && addrs.isEmpty() == false) {
                
                String[] strDatas = new String[7];
                Address objAdd = addrs.get(0);
                int nIndex = objAdd.getMaxAddressLineIndex();
                // The index is -1 when the address has no formatted lines; the parts are then
                // joined without separators, nulls skipped. Example: only admin area and locality
                // set gives those two strings run together.
                if (nIndex < 0) {
                    
                    strDatas[0] = objAdd.getAdminArea();
                    strDatas[1] = objAdd.getLocality();
                    strDatas[2] = objAdd.getSubLocality();
                    strDatas[3] = objAdd.getSubAdminArea();
                    strDatas[4] = objAdd.getThoroughfare();
                    strDatas[5] = objAdd.getSubThoroughfare();
                    strDatas[6] = objAdd.getFeatureName();
                    for (int i = 0; i < strDatas.length; i++) {
                        
                        if (strDatas[i] != null) {
                            
                            strAddress += strDatas[i];
                        }
                    }
                }
                else {
                    
                    // Only the line at the highest index is used, not all lines; with index 0 that
                    // is the single line.
                    strAddress = objAdd.getAddressLine(nIndex);
                }
                objCord.SetParamForSuccess(strAddress);
            }
            else {
                
                objCord.SetParamForError();
            }
        }
        catch (IOException e) {
            
            objCord.SetParamForError(e);
        }
        return objCord;
    }
}
