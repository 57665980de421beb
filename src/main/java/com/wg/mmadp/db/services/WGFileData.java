package com.wg.mmadp.db.services;

import android.annotation.SuppressLint;
import android.util.Base64;

import com.wg.mmadp.core.MMADPConstants;
import com.wg.mmadp.core.WGCollectionException;
import com.wg.mmadp.core.WGService;
import com.wg.mmadp.db.interfaces.WGFileSaveCallback;
import com.wg.mmadp.db.interfaces.WGGetResultCallback;
import com.wg.mmadp.db.interfaces.WSCallerTaskCollection;
import com.wg.mmadp.db.vo.WGFile;
import com.wg.mmadp.db.ws.WsCaller;
import com.wg.mmadp.db.ws.WsFileUploader;
import com.wg.mmadp.utils.CommonUtills;
import com.wg.mmadp.vo.RequestParametersVo;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A single file upload or fetch. Its source is a file path, a stream or a byte array, and the
 * server response replaces the contents of hmFileData.
 */
public class WGFileData implements WSCallerTaskCollection {

    WGFileSaveCallback saveCallback; // Callback notified when upload or fetch completes

    private byte[] bytesArray;  //Used to store byte array
    private String filePath; // Path of the file to upload
    private String fileName; // Name of the file to upload
    private String dbId; // Stores databse ID
    private String refId; // Stores the references which used to reference the file entity
    private String tableName; // collection name where data is present
    private FileInputStream fileStream; // Used to store file input stream
    private String fieldName;
    /**
     * Holds the upload parameters before a save, and the fields of the server response after any
     * request completes.
     */
    protected HashMap<String, Object> hmFileData = new HashMap<String, Object>();
    WGGetResultCallback resultCallback;

    /**
     * this Constructor is used to save the file at the given path in database
     * @param filePath
     */
    public WGFileData(String filePath) {
        this(filePath, WGService.dbId);
    }

    /**
     * this Constructor is used to save the file at the given path in the given database
     * @param filePath
     * @param dbId
     */
    public WGFileData(String filePath, String dbId) {
        this.filePath = filePath;
        this.dbId = dbId;
    }

    /**
     * this Constructor is used to called for save file in database  with tabel name,field name
     * @param filePath
     * @param tableName
     * @param fieldName
     */
    public WGFileData(String filePath, String tableName, String fieldName) {
        this(filePath, tableName, fieldName, WGService.dbId);
    }


    /**
     * this Constructor is used to called for save file in database  with tabel name,field name
     * @param filePath
     * @param tableName
     * @param fieldName
     * @param dbId
     */
    public WGFileData(String filePath, String tableName, String fieldName, String dbId) {
        this.filePath = filePath;
        this.tableName = tableName;
        this.fieldName = fieldName;
        this.dbId = dbId;
    }

    /**
     * this Constructor is used to save the given bytes as a file in database
     * @param bytesArray
     * @param fileName
     */
    public WGFileData(byte[] bytesArray, String fileName) {
        this(bytesArray, fileName, WGService.dbId);
    }

    /**
     * this Constructor is used to save the given bytes as a file in the given database
     * @param bytesArray
     * @param fileName
     * @param dbId
     */
    public WGFileData(byte[] bytesArray, String fileName, String dbId) {
        this.bytesArray = bytesArray;
        this.fileName = fileName;
        this.dbId = dbId;
    }

    /**
     * this Constructor is used to called for save file in database  with tabel name,field name
     * @param bytesArray
     * @param fileName
     * @param tableName
     * @param fieldName
     */
    public WGFileData(byte[] bytesArray, String fileName, String tableName, String fieldName) {
        this(bytesArray, fileName, tableName, fieldName, WGService.dbId);
    }

    /**
     * this Constructor is used to called for save file in database  with tabel name,field name
     * @param bytesArray
     * @param fileName
     * @param tableName
     * @param fieldName
     * @param dbId
     */
    public WGFileData(byte[] bytesArray, String fileName, String tableName, String fieldName, String dbId) {
        this.fileName = fileName;
        this.bytesArray = bytesArray;
        this.tableName = tableName;
        this.fieldName = fieldName;
        this.dbId = dbId;
    }

    /**
     * this Constructor is used to save the given file stream in database
     * @param fileStream
     * @param fileName
     */
    public WGFileData(FileInputStream fileStream, String fileName) {
        this(fileStream, fileName, WGService.dbId);
    }

    /**
     * this Constructor is used to save the given file stream in the given database
     * @param fileStream
     * @param fileName not stored by this constructor
     * @param dbId
     */
    public WGFileData(FileInputStream fileStream, String fileName, String dbId) {
        this.fileStream = fileStream;
        this.dbId = dbId;
    }

    /**
     * this Constructor is used to called for save file in database  with tabel name,field name
     * @param fileStream
     * @param fileName
     * @param tableName
     * @param fieldName
     */
    public WGFileData(FileInputStream fileStream, String fileName, String tableName, String fieldName) {
        this(fileStream, fileName, tableName, fieldName, WGService.dbId);
    }

    /**
     * this Constructor is used to called for save file in database  with tabel name,field name
     * @param fileStream
     * @param fileName
     * @param tableName
     * @param fieldName
     * @param dbId
     */
    public WGFileData(FileInputStream fileStream, String fileName, String tableName, String fieldName, String dbId) {
        this.fileName = fileName;
        this.fileStream = fileStream;
        this.tableName = tableName;
        this.fieldName = fieldName;
        this.dbId = dbId;
    }

    /**
     * this Constructor is used to fetch the file referenced by refId
     * @param refId
     */
    public WGFileData(Object refId) {
        this(WGService.dbId, refId);
    }

    /**
     * this Constructor is used to fetch the file referenced by refId from the given database
     * @param dbId
     * @param refId
     */
    public WGFileData(String dbId, Object refId) {
        this.dbId = dbId;
        // Anything other than a WGFile must be an Integer; the cast throws for other types.
        // Example: 42 becomes "42".
        if (!(refId instanceof WGFile)) {
            this.refId = Integer.toString((int) refId);
        } else {
            this.refId = ((WGFile) refId).getObjectId();
        }
    }


    /**
     * this method is used to store data into hm
     * @param key is used to set contraint/put
     * @param value
     */
    public void put(String key, Object value) {
        try {
            hmFileData.put(key, value);
        } catch (NullPointerException e) {
            CommonUtills.printDevloperErrorlog(e);
        }
    }

    /**
     * this method is used to get data from hm
     * @param key
     * @return object
     */
    public Object get(String key) {
        Object value = null;
        try {
            value = hmFileData.get(key);
        } catch (NullPointerException e) {
            CommonUtills.printDevloperErrorlog(e);
        }
        return value;
    }

    /**
     * this method is used for get refId
     * @return refId
     */
    public Object getRefId() {
        Object refId = null;
        try {
            // Reads the refId returned in the response, not the refId field used to build
            // requests.
            refId = hmFileData.get("refId");
        } catch (NullPointerException e) {
            CommonUtills.printDevloperErrorlog(e);
        }
        return refId;
    }

    /**
     * this methode is used for save data at back ground thread
     * @param fileSaveCallback
     */
    @SuppressLint("NewApi")
    public void saveInBackground(WGFileSaveCallback fileSaveCallback) {

        if (WGService.isServiceConfigured) {
            try {
                // The callback is stored before the upload starts so that getCollection can notify
                // it.
                this.saveCallback = fileSaveCallback;
                // Sources are tried in this order: path, then stream, then bytes. If none is set,
                // nothing is sent and the callback is never called.
                if (filePath != null) {
                    CommonUtills.printDevloperDebuglog("============  file path ==== ");
                    WsFileUploader fileUploader = new WsFileUploader(this, 1, buildUploadParams());
                    fileUploader.execute(MMADPConstants.WS_FILE_BASE_URL + WGService.dBServiceCode + "/add", filePath, "file");
                } else if (fileStream != null) {
                    WsFileUploader fileUploader = new WsFileUploader(this, fileStream, 2, buildUploadParams());
                    fileUploader.execute(MMADPConstants.WS_FILE_BASE_URL + WGService.dBServiceCode + "/add", fileName, "file");
                } else if (bytesArray != null) {
                    CommonUtills.printDevloperDebuglog("============  bytesArray ==== " + bytesArray.length);
                    WsFileUploader fileUploader = new WsFileUploader(this, bytesArray, 3, buildUploadParams());
                    fileUploader.execute(MMADPConstants.WS_FILE_BASE_URL + WGService.dBServiceCode + "/add", fileName, "file");
                }
            } catch (Exception e) {
                CommonUtills.printDevloperErrorlog(e);
            }
        } else {
            CommonUtills.printDevloperDebuglog("DB services not configured");
        }
    }

    /**
     * Saves the file in background, referencing the refId of the given collection
     * @param locationObject
     * @param fileSaveCallback
     */
    public void saveInBackground(WGCollection locationObject, WGFileSaveCallback fileSaveCallback) {
        // The collection's refId comes from its save response or from put, and must be a String or
        // null.
        this.refId = (String) locationObject.get("refId");
        saveInBackground(fileSaveCallback);
    }

    /**
     * this method is used to fetch the file data in back ground thread
     * @param dataSaveCallback
     */
    @SuppressLint("NewApi")
    public void getFileInBackground(WGFileSaveCallback dataSaveCallback) {
        if (WGService.isServiceConfigured) {
            try {
                // The response arrives in getCollection, which calls this callback with the
                // fetched fields.
                this.saveCallback = dataSaveCallback;
                WsCaller mAsyncTaskCaller = new WsCaller(this, false);
                String url = MMADPConstants.WS_FILE_BASE_URL + WGService.dBServiceCode + "/search";
                ArrayList<RequestParametersVo> parametersVos = new ArrayList<RequestParametersVo>();
                parametersVos.add(new RequestParametersVo("appId", WGService.appId));
                parametersVos.add(new RequestParametersVo("dbId", dbId));
                parametersVos.add(new RequestParametersVo("refId", refId));
                mAsyncTaskCaller.execute(url, CommonUtills.generateRequestData(parametersVos));
            } catch (Exception e) {
                CommonUtills.printDevloperErrorlog(e);
            }
        } else {
            CommonUtills.printDevloperDebuglog("DB services not configured");
        }
    }

    @Override
    public void getCollection(List<HashMap<String, Object>> result,
                              WGCollectionException exception) {
        // A fresh map drops the previous upload parameters. Fields of all records are merged, and
        // later records overwrite earlier ones; [{a:1},{a:2}] gives a=2.
        this.hmFileData = new HashMap<String, Object>();
        if (result != null) {
            if (result.size() > 0) {
                for (int i = 0; i < result.size(); i++) {
                    for (Map.Entry<String, Object> entry : result.get(i).entrySet()) {
                        this.hmFileData.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        }
        // Both save and fetch set saveCallback before sending, so it is expected to be set by the
        // time a response arrives.
        saveCallback.done(this, exception);
    }


    /**
     * this method is used for building the upload parameters
     * @return  hm
     */
    private HashMap<String, Object> buildUploadParams() {
        // appId and dbId are always sent. Table, field and refId are added only when both names
        // are given and tableName is not empty.
        hmFileData.put("appId", WGService.appId);
        hmFileData.put("dbId", dbId);
        if (tableName != null && fieldName != null) {
            if (!"".equals(tableName) && !"".contains(tableName)) {
                hmFileData.put("tableName", tableName);
                hmFileData.put("fieldName", fieldName);
                hmFileData.put("refId", refId);
            }
        }
        return hmFileData;
    }

    /**
     * this method is used to write the fetched file into the given directory
     * @param fileLocation
     * @param resultCallback
     */
    @SuppressLint("NewApi")
    public void saveFile(String fileLocation, WGGetResultCallback resultCallback) {
        this.resultCallback = resultCallback;
        try {
            // Needs a prior fetch that filled "fileObject" with Base64 text and "filename". A
            // missing key throws and is reported through the callback.
            byte[] decodedString = Base64.decode((String) hmFileData
                    .get("fileObject"), Base64.DEFAULT);
            File wallpaperDirectory = new File(fileLocation);
            // The result of mkdirs is not checked; a failure shows up when the output stream is
            // opened.
            if (!wallpaperDirectory.exists()) {
                wallpaperDirectory.mkdirs();
            }
            File destination = new File(fileLocation,
                    (String) hmFileData.get("filename"));
            // Rejects file names such as "../x" or absolute paths that would resolve outside
            // fileLocation.
            if (!isInsideDirectory(wallpaperDirectory, destination)) {
                throw new IllegalArgumentException("Invalid file name: "
                        + hmFileData.get("filename"));
            }
            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(destination));
            bos.write(decodedString);
            bos.flush();
            bos.close();
            CommonUtills.printDevloperDebuglog("==File name"
                    + hmFileData.get("filename"));
        } catch (Exception e) {
            CommonUtills.printDevloperErrorlog(e);
            // The callback is called exactly once, with the error here or with null after a
            // successful write, so resultCallback must not be null.
            this.resultCallback.done(new WGCollectionException(e.getMessage()));
            return;
        }
        this.resultCallback.done(null);
    }

    private static boolean isInsideDirectory(File directory, File file) throws java.io.IOException {
        String directoryPath = directory.getCanonicalPath();
        // The trailing separator stops a sibling with the same prefix from passing:
        // "/data/files2/x" does not start with "/data/files/".
        if (!directoryPath.endsWith(File.separator)) {
            directoryPath = directoryPath + File.separator;
        }
        return file.getCanonicalPath().startsWith(directoryPath);
    }


}
