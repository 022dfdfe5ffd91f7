/*
 * Collects paths of files under a folder, optionally descending into subfolders and optionally
 * keeping only names with a given ending. Folders are visited breadth first, with aryDirs serving
 * as a growing queue.
 */
package jp.co.mirifen.snc.ActionR.Base;

import java.io.File;
import java.util.ArrayList;

public class SearchFileInfo
{
	//フォルダ内の全ファイルを検索
	public static ArrayList<String> Search(String strTargetFolder, boolean bSubFolder)
	{
		return SearchFileInfo.Search(strTargetFolder, "", bSubFolder);
	}

	//指定拡張子のファイルを検索
	public static ArrayList<String> Search(String strTargetFolder, String strExtent, boolean bSubFolder)
	{
		String strTargetFileName;
		File objFile;
		String[] arySubFileName;
		String strFolderPath;
		File objSubFile;
		int i;
		ArrayList<String> aryFilePaths = new ArrayList<String>();
		// An empty folder string or a path that does not exist gives an empty list.
		if (strTargetFolder.length() != 0)
		{
			objFile = new File(strTargetFolder);
			if (objFile.exists())
			{
				//検索対象フォルダ一覧
				ArrayList<String> aryDirs = new ArrayList<String>();

				//検索対象フォルダ一覧(検索対象フォルダ)
				aryDirs.add(objFile.getPath());

				int m = 0;
				// m indexes the next folder to read; subfolders found are appended, so the loop
				// ends once every queued folder has been listed.
				while(aryDirs.size() > m)
				{
					File objSubDir = new File(aryDirs.get(m));
					m++;
					// 現在のフォルダにあるファイルを取得する
					arySubFileName = objSubDir.list();
					// list() returns null when the path is not a directory or cannot be read, so
					// such entries are skipped and a plain file as target yields an empty list.
					if (arySubFileName == null)
						continue;
					strFolderPath = objSubDir.getPath();

					for (i = 0; i < arySubFileName.length; i++)
					{
						strTargetFileName = arySubFileName[i];
						objSubFile = new File(strFolderPath+ File.separator+strTargetFileName);
						if (objSubFile.isDirectory())
						{
							if (bSubFolder)
								aryDirs.add(strFolderPath + File.separator + strTargetFileName);
						}
						else
						{
							if (IsSameExtent(strTargetFileName, strExtent))
							{
								// Files are joined with "/" while queued folders use
								// File.separator.
								aryFilePaths.add(strFolderPath + "/" + strTargetFileName);
							}
						}
					}
				}
			}
		}
		return aryFilePaths;
	}

	private static boolean IsSameExtent(String strTargetFileName, String strExtent)
	{
		if (strExtent == null)
			return true;
		if (strExtent.length() == 0)
			return true;
		// Both names are upper-cased, so "JPG" matches "a.jpg"; it is a plain suffix test, so
		// "jpg" also matches "ajpg".
		String strBuff = strTargetFileName.toUpperCase();
		String strExBuff = strExtent.toUpperCase();
		return strBuff.endsWith(strExBuff);
	}
}
