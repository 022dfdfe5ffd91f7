/*
 * Holds shared int and double constants: request codes, memory percentages, string and number
 * length limits, and zoom bounds, with no methods or state.
 */
package jp.co.mirifen.snc.ActionR.data;

/** 
 * このクラスの説明 
 * 定数定義
 */
public class StaticValue
{
	/**
	 * The request codes 1, 2, 3, 10, 11, 12 and 13 are all distinct values.
	 */
	public static final int 	REQUEST_CODE_PREVIEW			= 10;
	public static final int 	REQUEST_CODE_CAMERA				= 11;
	public static final int		REQUEST_CODE_HISTORY_SELECT		= 1;
	public static final int		REQUEST_CODE_SETTING_RECORD		= 2;
	public static final int		REQUEST_CODE_RECONFIRM_DATA		= 3;
	public static final int		REQUEST_CODE_VOICE				= 12;
	public static final int		REQUEST_CODE_RECOGNIZE			= 13;
	
	public static final int		ST_MEMORY_LIMIT_PERCENTAGE 		= 10;
	public static final int		ST_MEMORY_CHECK_PERCENTAGE 		= 20;
	
	public static final int		ST_MAX_STRING_LEN_50			= 50;
	public static final int		ST_MAX_STRING_LEN_100			= 100;
	public static final int		ST_MAX_STRING_LEN_200			= 200;
	public static final int		ST_MAX_STRING_LEN_512			= 512;
	public static final int		ST_MAX_INT_LEN_50				= 50;
	public static final int		ST_MAX_INT_LEN_3				= 3;
	public static final int		ST_MAX_TERM_LEN					= 4;
	public static final int		ST_MAX_TERM_RANGE				= 9999;
	public static final int		ST_MAX_SOUND_SECOND				= 60;
	
	/**
	 * Zoom runs from ST_MIN_ZOOM 0.75 up to ST_MAX_ZOOM 1, so stepping by ST_ZOOM_RANGE 0.05 gives
	 * five steps between them.
	 */
	public static final double	ST_MAX_ZOOM						= 1;
	public static final double	ST_MIN_ZOOM						= 0.75;
	public static final double	ST_ZOOM_RANGE					= 0.05;
	public static final double	ST_TINY_DOUBLE					= 0.0001;
	

}
