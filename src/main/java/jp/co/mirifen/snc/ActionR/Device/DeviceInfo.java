/*
 * Static helpers that query device capabilities through system services: whether a sensor type is
 * present, whether GPS appears in the allowed location providers, opening the location settings
 * screen, the device ID and a memory snapshot. Every sensor check goes through IsAvailableSensor,
 * which returns false when the sensor manager is missing, when the list of that type is empty, or
 * when an exception is thrown. The methods keep no state, so they can be called in any order.
 */
package jp.co.mirifen.snc.ActionR.Device;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.provider.Settings;

import java.util.List;

import jp.co.mirifen.snc.ActionR.Base.LogEx;

public class DeviceInfo {
	/**
	 * Returns true when the system lists at least one sensor of the given type constant. Failures
	 * are logged with the type number and reported as false, not thrown.
	 */
	static public boolean IsAvailableSensor(Context context,int nSensorType){
		String strFuncName="IsAvailableSensor";
		boolean bAvailable=false;
		try{
			SensorManager objSensorManager=(SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
			if(objSensorManager!=null){
				List<Sensor>sensors=objSensorManager.getSensorList(nSensorType);
				if(sensors.size()>0){
					bAvailable=true;
				}
			}
		}catch(Exception ex){
			LogEx.Error(DeviceInfo.class, strFuncName, String.valueOf(nSensorType), ex);
			bAvailable=false;
		}
		return bAvailable;
	}
	/**
	 * LOCATION_PROVIDERS_ALLOWED is a comma-separated provider list. This is true when the GPS
	 * provider name appears anywhere in it; false when the setting is absent.
	 */
	static public boolean IsAvailableLocationManager(Context context){
		String str=Settings.Secure.getString(context.getContentResolver(),
								 Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
		if(str==null){
			return false;
		}
		int nIndex=str.indexOf(LocationManager.GPS_PROVIDER,0);
		return nIndex>=0;
	}
	static public void ShowGPSSetActivity(Context context){
        // Opens the system screen for location sources; nothing is reported back, so callers
        // should check IsAvailableLocationManager again afterwards.
        Intent intent=new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        context.startActivity(intent);
	}
	static public LocationManager getLocationManager(Context context){
		return (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
	}
	/**
	 * Each of these wrappers only passes a Sensor type constant to IsAvailableSensor.
	 */
	static public boolean IsAvailableAccelerometer(Context context){
		return IsAvailableSensor(context,Sensor.TYPE_ACCELEROMETER);
	}
	static public boolean IsAvailableGyaroScope(Context context){
		return IsAvailableSensor(context,Sensor.TYPE_GYROSCOPE);
	}
	static public boolean IsAvailableLight(Context context){
		return IsAvailableSensor(context,Sensor.TYPE_LIGHT);
	}
	static public boolean IsAvailableMagneticField(Context context){
		return IsAvailableSensor(context,Sensor.TYPE_MAGNETIC_FIELD);
	}
	static public boolean IsAvailableOrientation(Context context){
		return IsAvailableSensor(context,Sensor.TYPE_ORIENTATION);
	}
	static public boolean IsAvailablePressure(Context context){
		return IsAvailableSensor(context,Sensor.TYPE_PRESSURE);
	}
	static public boolean IsAvailableProximity(Context context){
		return IsAvailableSensor(context,Sensor.TYPE_PROXIMITY);
	}
	static public boolean IsAvailableTemperature(Context context){
		return IsAvailableSensor(context,Sensor.TYPE_TEMPERATURE);
	}
	//端末のANDROID_IDを取得する
	static public String getPhoneID(Context context){
		return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	//デバイスのメモリ情報
	static public ActivityManager.MemoryInfo getFreeMemory(Context context){
		// A snapshot taken at call time, with fields such as available memory and the low-memory
		// flag; it does not update afterwards.
		ActivityManager.MemoryInfo ret=new ActivityManager.MemoryInfo();
		ActivityManager am=(ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		am.getMemoryInfo(ret);
		return ret;
	}
}
