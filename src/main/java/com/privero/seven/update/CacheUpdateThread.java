/*
 * Checks a remote cache version on a background thread and, when it differs from the local one,
 * downloads a zip of cached content and unpacks it into Cache1 or Cache2 under cacheDir, chosen by
 * the current cache state. checkAndUpdate drives the steps: downloadAndExtract copies the download
 * into cache/top.zip, clears the target directory, unzipFile extracts the archive, and the
 * temporary zip is deleted. The slot-prefixed version, or "0" for no change or failure, is posted
 * to a CacheUpdateHandler, which persists it.
 */
package com.privero.seven.update;

import android.content.Context;
import android.os.Environment;
import android.os.Message;

import com.privero.seven.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;
import org.jsoup.Jsoup;

public final class CacheUpdateThread extends Thread {

	private Message message = null;
	private Context context = null;
	private String localVersion = "0";
	private String state = "0";
	private CacheUpdateHandler handler = null;
	/**
	 * Computed once at class load from external storage; every cache path in this class, including
	 * the fixed cache/top.zip, hangs off it.
	 */
	public static String cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.com.privero.seven";

	/**
	 * The handler is created here, so it binds to the looper of the calling thread; construct this
	 * on a thread that has one.
	 */
	public CacheUpdateThread(Context cxt, String localversion, String cacheState) {
		super();
		context = cxt;
		localVersion = localversion;
		state = cacheState;
		handler = new CacheUpdateHandler(this, cxt, localversion, cacheState);
	}
	
	/**
	 * Copies the remote zip entry by entry into a new zip at target, then wipes extractto and
	 * extracts there. Extraction always reads cacheDir/cache/top.zip rather than target, so target
	 * must be that path, as every caller passes. Returns false on an IOException; a
	 * RuntimeException from unzipFile passes through to the caller.
	 */
	@SuppressWarnings("resource")
	private static Boolean downloadAndExtract(String url, String target, String extractto) throws IOException {
		
		Boolean result = false;
		ZipInputStream is = null;
		ZipOutputStream os = null;
	    try {
	    	URL urlf = new URL(url);
	        URLConnection ucon = urlf.openConnection();
	        // The content length only sizes the copy buffer; it is -1 when the server does not
	        // send one.
	        int fileLenth = ucon.getContentLength();	              
	        ucon.setReadTimeout(50000);     
	        
	        is = new ZipInputStream(ucon.getInputStream());
	        
	        File file = new File(target);
			File fileDir = file.getParentFile();
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}	
			
			os = new ZipOutputStream(new FileOutputStream(file));

			for (ZipEntry entryf = is.getNextEntry(); entryf != null; entryf = is.getNextEntry()) {
				os.setMethod(ZipOutputStream.DEFLATED);
		    	os.putNextEntry(new ZipEntry(entryf.getName()));
		        // Example: a 40000-byte download gets a 40000-byte buffer, while a 250000-byte one
		        // or an unknown length (-1) gets 100000.
		        byte[] buffer = new byte[(fileLenth >= 100000 || fileLenth <= 0) ? 100000 : fileLenth];
		        int count = 0;
		        // ZipInputStream.read returns -1 at the end of the current entry, so each pass
		        // copies exactly one entry.
		        while ((count = is.read(buffer, 0, buffer.length)) != -1) {
		            os.write(buffer, 0, count);
		        } 
			}		
			// Closing both streams here makes the zip complete on disk before unzipFile opens it;
			// the finally block closes them again.
			is.close();		
	        os.flush();
		    os.close();
		      
		  //解压zip文件至制定的文件夹目录
		    File extractF = new File(extractto);
	        // The target is removed first so files from an older cache version do not remain
	        // beside the new ones.
	        if(extractF.exists()) {
	        	if(extractF.isFile()) {
	        		deleteFile(extractto);
	        	} else {
	        		deleteDirectory(extractto);
	        	}	        	
	        }
	        unzipFile(cacheDir + "/cache", "top.zip", extractto);
	        
	        // unzipFile's boolean result is not checked here; only an exception keeps result
	        // false.
	        deleteFile(cacheDir + "/cache/top.zip");
	        result = true;		
	    } catch (IOException e) {
	    	result = false;
		} finally {
			if (is != null) {
				is.close();
			}
			if (os != null) {
				os.close();
			}
		} 	    
	    return result;
	}
	
	/**
	 * Returns the server version prefixed with the slot digit it was extracted into, or "0" when
	 * the versions match, the download fails or anything throws. Cache state "1" extracts into
	 * Cache2 with prefix "2"; "0" and any other state use Cache1 with prefix "1". Example: local
	 * "11", server "12", state "1" returns "212".
	 */
	private static String checkAndUpdate(Context cxt, String localversion, String cacheState) {
		
		String serverVersion = "0";	
		try {	
	        String url = cxt.getString(R.string.remoteurl) + "app/yidongzztopv.html";
	        serverVersion = Jsoup.connect(url).timeout(8000).get().text().trim();
	        
	        // Any difference triggers an update, not only a higher version; the comparison is on
	        // the trimmed page text.
	        if(!serverVersion.equals(localversion)) {
	        	Boolean result = false;
	        	if(cacheState.equals("0")) {
	        		result = downloadAndExtract(cxt.getString(R.string.remoteurl) + "app/top.zip", cacheDir + "/cache/top.zip", cacheDir + "/Cache1");
	        		if(result) {
        				serverVersion = "1" + serverVersion;
        			}
	        	} else if (cacheState.equals("1")) {
	        		result = downloadAndExtract(cxt.getString(R.string.remoteurl) + "app/top.zip", cacheDir + "/cache/top.zip", cacheDir + "/Cache2");
	        		if(result) {
        				serverVersion = "2" + serverVersion;
        			}
	        	} else {
	        		result = downloadAndExtract(cxt.getString(R.string.remoteurl) + "app/top.zip", cacheDir + "/cache/top.zip", cacheDir + "/Cache1");
	        		if(result) {
        				serverVersion = "1" + serverVersion;
        			}
	        	}
	        	if (!result) {
	        		serverVersion = "0";
	        	}
	        } else {
	        	serverVersion = "0";
	        }
	        
		} catch (Exception e) {
			e.printStackTrace();
			serverVersion = "0";
		}	
		return serverVersion;
    }
	
	/**
	 * Returns true whenever a regular file existed, even if File.delete then fails; missing paths
	 * and directories give false.
	 */
	private static boolean deleteFile(String filePath) {
		boolean flag = false;
	    File file = new File(filePath);
	    if (file.isFile() && file.exists()) { 
	    	file.delete();
	    	flag = true;   
	    } 
	    return flag;
	} 
	
	/**
	 * Removes a directory tree depth first, stopping at the first child that cannot be removed; a
	 * missing path or a plain file gives false.
	 */
	private static boolean deleteDirectory(String filePath) {
		boolean flag = false;
	    //如果filePath不以文件分隔符结尾，自动添加文件分隔符 
	    if (!filePath.endsWith(File.separator)) { 
	    	filePath = filePath + File.separator; 
		} 
	    File dirFile = new File(filePath); 
	    if (!dirFile.exists() || !dirFile.isDirectory()) {
	        return false;
	    }   
	    
	    boolean continu = true;
	      //删除文件夹下的所有文件(包括子目录) 
	    File[] files = dirFile.listFiles(); 
	    for (int i = 0; i < files.length; i++) { 
			//删除子文件 
	    	if (files[i].isFile()) { 
	    		flag = deleteFile(files[i].getAbsolutePath()); 
	    		continu = flag;    
	    		if (!continu) {
	    			break; 
	    		}
	    	} else { 
				//删除子目录 
	    		flag = deleteDirectory(files[i].getAbsolutePath());    		
	    		continu = flag;    
	    		if(!continu) break; 
			} 
		} 
	    
	    // A failed child leaves the directory non-empty, so it cannot be deleted and false is
	    // returned at once.
	    if (!continu) {  
	    	return false; 
		}
		//删除当前目录
	    if (dirFile.delete()) { 
	    	return true; 
		} else {     
	    	return false; 
	    } 
	} 

	/**
	 * Extracts every entry of filePath/fileName under targetPath, creating targetPath if needed.
	 * Returns false only when the zip is missing or empty; read and write failures surface as a
	 * RuntimeException instead.
	 */
	private static boolean unzipFile(String filePath, String fileName, String targetPath) {       
		boolean fileSuccessFlag = true;
		
		File file = new File(filePath + "/" + fileName);
	    if (!file.exists() || 0L == file.length()) {    
	    	fileSuccessFlag = false; 
	    } else {     
	    	ZipFile zipFile; 
		    ZipInputStream zipContent = null; 
		    FileOutputStream fos  = null; 
		    byte content[] = new byte[20 * 1024];
		    
		    try {
		    	// Opening with ZipFile reads the archive's central directory, so a corrupt file
		    	// throws ZipException before anything is written.
		    	zipFile = new ZipFile(file);
	            zipFile.close(); 
		    
				File tfile = new File(targetPath);
				if (!tfile.exists()) { 
		            tfile.mkdirs(); 
				} 	 	 
			
		    	zipContent = new ZipInputStream(new FileInputStream(file));     	
		    	ZipEntry zipEntry = zipContent.getNextEntry();
		    	
		    	while (zipEntry != null) {
		    		
		    		String entryName = zipEntry.getName();
		    		// Backslashes become slashes so entries with Windows-style separators still
		    		// map to subdirectories.
		    		entryName = entryName.replace('\\', '/');			
				    if (zipEntry.isDirectory()) {
				    	// Directory entry names end in a slash, so cutting at the last one drops
				    	// it; e.g. "img/icons/" becomes "img/icons".
				    	int indexT = entryName.lastIndexOf('/'); 
				    	File file1 = new File(targetPath + "/" + entryName.substring(0, indexT));
				    	// Entries whose canonical path falls outside targetPath, such as "../x",
				    	// are skipped without error.
				    	if (isInsideDirectory(tfile, file1)) {
				    		file1.mkdirs(); 
				    	}
				    } else if (isInsideDirectory(tfile, new File(targetPath + "/" + entryName))) {      
				    	try { 
				    		// The parent directory must already exist from an earlier directory
				    		// entry; it is not created here.
				    		fos = new FileOutputStream(targetPath + "/" + entryName);
				    		int count = 0; 				    		
				    		while ((count = zipContent.read(content, 0, content.length)) != -1) { 
				    			fos.write(content, 0, count); 
				    		}
				    	} catch(Exception e) {
				    		e.printStackTrace(); 
			                throw new RuntimeException(e.getCause()); 
				    	} finally {
				    		try {
				    			if (fos != null) {
				    				fos.close();
				    			}
				    		} catch (IOException e) {
				    			e.printStackTrace();
				    			throw new RuntimeException(e.getCause());
				    		} 
					    } 	
					} 
				    	// Moving to the next entry also ends the current one, so the next read
				    	// starts on the new entry's data.
				    	zipEntry = zipContent.getNextEntry(); 
				    } 		
				try {
					zipContent.close(); 
					if (fos != null) {
						fos.close(); 
					}
				} catch (IOException e) {
		            e.printStackTrace();
		            throw new RuntimeException(e.getCause()); 
		        }		    	   	
	        } catch (ZipException e) {
	        	e.printStackTrace();
	            throw new RuntimeException(e.getCause()); 
	        } catch (IOException e) {
		    	e.printStackTrace();
		    	throw new RuntimeException(e.getCause());
		    } finally {
	    		try {
	    	        if (zipContent != null) {
	    		       zipContent.close();
	    	        }
	            
	    	        if (fos != null) {
	    	            fos.close();
	    	        }
	    	    } catch (IOException e) {
	    	        e.printStackTrace();
	    	        throw new RuntimeException(e.getCause()); 
	    	    } 
	    	}  
	    }  
	    return fileSuccessFlag;
	}  

	/**
	 * Canonical paths resolve ".", ".." and symbolic links; the separator suffix stops a sibling
	 * such as Cache10 counting as inside Cache1.
	 */
	private static boolean isInsideDirectory(File baseDir, File target) throws IOException {
		String basePath = baseDir.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
	}

	/**
	 * Runs checkAndUpdate off the handler's thread and hands it the result, which the handler then
	 * handles on its own thread.
	 */
	public final void run() {
		try {
			message = new Message();
			message.obj = checkAndUpdate(context, localVersion, state);
			handler.sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
