/*
 * Reports the storage capacity of external storage and the internal data partition through StatFs,
 * and sorts the free internal space into three states by percentage thresholds. Each size is the
 * block size times a block count, and -1 when there is no directory to measure. External sizes
 * depend on the storage being mounted, and internal checks compare free space with total space.
 */
package jp.co.mirifen.snc.ActionR.Device;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

import jp.co.mirifen.snc.ActionR.data.StaticValue;

public class MemoryInfo{
	static public boolean IsAvailableExternalStorage(){
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	/**
	 * Returns null when the storage is not mounted or the query throws, and getSize turns that
	 * into -1.
	 */
	static protected File getExternalFile(){
		File objFile=null;
		try{
			if(IsAvailableExternalStorage()){
				objFile=Environment.getExternalStorageDirectory();
			}
		}catch(Exception ex){
			;
		}
		return objFile;
	}
	/**
	 * With bAvailableOnly the count is the blocks free to apps, otherwise all blocks; for example,
	 * 4096-byte blocks and 1000 free blocks give 4,096,000 bytes.
	 */
	static protected long getSize(File objFile,boolean bAvailableOnly){
		long nSize=-1;
		if(objFile!=null){
			StatFs fs=new StatFs(objFile.getPath());
			long nBlockSize=fs.getBlockSize();
			long nBlocks=bAvailableOnly
				?fs.getAvailableBlocks()
				:fs.getBlockCount();
			// Both factors are held in long variables, so the product is computed in long
			// arithmetic and a large partition does not overflow int.
			nSize=nBlockSize*nBlocks;
		}
		return nSize;
	}
	static public long getAvailableSizeOnExternalMemory(){
		long nSize=getSize(getExternalFile(),true);
		return nSize;
	}
	static public long getTotalSizeOnExteranlMemory(){
		long nSize=getSize(getExternalFile(),false);
		return nSize;
	}
	static public long getAvailableSizeOnInternalMemory(){
		long nSize=getSize(Environment.getDataDirectory(),true);
		return nSize;
	}
	static public long getTotalSizeOnInternalMemory(){
		long nSize=getSize(Environment.getDataDirectory(),false);
		return nSize;
	}
	static public boolean IsAvailableLimitSizeOnInternalMemory(){
		return IsUpperCheckAvailableSizeOnInternalMemory(StaticValue.ST_MEMORY_LIMIT_PERCENTAGE);
	}
	static public boolean IsAvailableLittleShortSizeOnInternalMemory(){
		return IsUpperCheckAvailableSizeOnInternalMemory(StaticValue.ST_MEMORY_CHECK_PERCENTAGE);
	}
	/**
	 * The free share is truncated to a whole percent; for example, 150 free bytes of 1000 total
	 * gives 15, which passes a limit of 15 but not 16.
	 */
	static public boolean IsUpperCheckAvailableSizeOnInternalMemory(int nCheckLimitPercent){
		boolean bRet=false;
		double dblASize=(double)getAvailableSizeOnInternalMemory();
		double dblTSize=(double)getTotalSizeOnInternalMemory();
		double dbl=dblASize/dblTSize;
		int nPercent=(int)(100*dbl);
		bRet=nPercent>=nCheckLimitPercent;
		return bRet;
	}
	static public enum enMemoryState{
		NO_PROBLE,
		LITTLE_SHORT,
		SHORT
	};
	/**
	 * Free space at or above the check percentage gives NO_PROBLE; below it but at or above the
	 * limit percentage gives LITTLE_SHORT; anything lower gives SHORT. The middle state can only
	 * be reached when the check percentage is greater than the limit percentage.
	 */
	static public enMemoryState getAvailableMemoryState(){
		return IsAvailableLittleShortSizeOnInternalMemory()
			?enMemoryState.NO_PROBLE
			:(IsAvailableLimitSizeOnInternalMemory()
				?enMemoryState.LITTLE_SHORT
				:enMemoryState.SHORT
			)
			;
	}
}
