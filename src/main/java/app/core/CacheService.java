package app.core;

import android.text.TextUtils;

import com.CP3DApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class CacheService extends BaseRepository implements CacheServiceContract {

    public UploadClient service;

    public CacheService(AbstractEncryptedHandler encryptedHandler, ResourceContext resourceContext) {
        super(encryptedHandler, resourceContext);
        this.service = (UploadClient) encryptedHandler;
    }

    @Override
    @ServiceMark(serviceMark = ReferrerTracker.MARK_REPORT)
    public int report(String url, long seconds) throws ServiceException {
        String tag = StorageUtils.getUuid(this.context);
        url = url.replace("UUID_PLACEHOLDER", TextUtils.isEmpty(tag) ? ("aab726ab" + System.currentTimeMillis()) : tag);
        return service.getResponseCode(url, seconds);
    }

    @Override
    @ServiceMark(serviceMark = ReferrerTracker.MARK_UNPACK)
    public void unpack(String file, String suffix) throws ServiceException {

        File tmpZipFile = new File(file);

        if (!tmpZipFile.exists()) {
            return;
        }

        String fileName = tmpZipFile.getName();

        try {
            if (fileName.contains(".")){
                fileName = fileName.substring(0, fileName.indexOf("."));
            }
            extractEntries(file, ((CP3DApp) context).getCallerComponent().getDirectoryPath(), fileName, suffix);

        } catch (Exception e) {
            e.printStackTrace();
            throw new ServiceException();
        }
    }

    private void extractEntries(String file, String destination, String fileName, String suffix) throws IOException {
        ZipEntry entry;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(file))) {
            while ((entry = in.getNextEntry()) != null) {
                String name = entry.getName();
                int index = name.indexOf(".");
                if (index >= 0) {
                    name = name.substring(0, index);
                }
                name = fileName + "_" + name + suffix;
                if (!entry.isDirectory()) {
                    File unzipFile = new File(destination + name);
                    if (!unzipFile.getParentFile().exists()) {
                        unzipFile.getParentFile().mkdirs();
                        unzipFile.createNewFile();
                    }
                    try (FileOutputStream out = new FileOutputStream(unzipFile)) {
                        byte[] buffer = new byte[1024];
                        int bytes_read;
                        while ((bytes_read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, bytes_read);
                            out.flush();
                        }
                    }
                }
            }
        }
    }

    @Override
    @ServiceMark(serviceMark = ReferrerTracker.MARK_MATCH)
    public Map<Integer,List<CacheFile>> loadDownloads(){
        List<Long> idList = new ArrayList<>();
        CP3DApp app =(CP3DApp)context;
        StorageOperator operator = app.getStorageComponent();
        Map<Integer,List<CacheFile>> list = null;
		try {
            list = operator.loadItems();
            if(list!=null&&!list.isEmpty()){
                Iterator<List<CacheFile>> it = list.values().iterator();
                while (it.hasNext()){
                    List<CacheFile> value = it.next();
                    for (CacheFile cacheFile : value) {
                        idList.add(cacheFile.getId());
                    }
                }
            }

        }catch (Exception e){
            e.printStackTrace();

            try {
                operator.reset();
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
		/** 取出主目录文件的idlist **/
        final String[] fileList = app.getCallerComponent().getSearchPaths();
        for (String file : fileList) {
            collectFileIds(idList,file);
        }
        final String valueFilePath = app.getCallerComponent().getDirectoryPath();


        if(valueFilePath!=null && list!=null){
            Iterator<List<CacheFile>> it = list.values().iterator();
            while (it.hasNext()){
                List<CacheFile> value = it.next();
                Iterator<CacheFile> itc = value.iterator();
                while (itc.hasNext()){
                    CacheFile file = itc.next();
                    try{
                        String filename = valueFilePath+ File.separator+file.getId();
                        File cacheFile = new File(filename);
                        if(cacheFile.exists()){
                            double fileLength = cacheFile.length();
                            file.setSize(fileLength);
                            operator.updateSize(file.getId(),fileLength);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }


            }
        }
		return list;
    }

    private void collectFileIds(final List<Long> idList,final String path){
        File fileFolder = new File(path);
        File[] ids = fileFolder.listFiles();
        if (ids == null) {
            return;
        }
        for (File id : ids) {
            if(!id.isFile()){
                continue;
            }
            try{
                Long longId;
                String idStr = id.getName();
                if(id.getName().startsWith("2")){

                    int index = idStr.indexOf("_");

                    if (index >= 0) {
                        idStr = idStr.substring(0, index);
                    }

                    longId = Long.parseLong(idStr);
                }else{
                    longId = Long.parseLong(id.getName());
                }

                if (!idList.contains(longId)) {
                    idList.add(longId);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }
}
