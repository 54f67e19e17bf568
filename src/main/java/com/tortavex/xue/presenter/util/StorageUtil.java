/*
 * Reports device storage sizes and builds app file locations on that storage. The size methods use
 * StatFs on one of three places: the primary external storage, the data partition, or the first
 * entry of getWritableStoragePaths. They either return the raw byte count or pass it through
 * formatSize. getWritableStoragePaths and getExtraStoragePaths both read the output of the mount
 * command line by line, keep lines that mention fat, fuse or storage and pass keyword filters and
 * a writability check, and return the paths in the order found. getPcmFile and getAppDirPath turn
 * a save mode into a base directory, create a tortavex subdirectory under it, and return a file or
 * path there.
 */
package com.tortavex.xue.presenter.util;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.tortavex.xue.presenter.XApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件存储相关工具类
 */
public class StorageUtil {

    /**
     * Extension that getPcmFile appends to the caller's base name, so rec01 becomes rec01.pcm.
     */
    public static final String pcmSuffix = ".pcm";

    public static final String mp4Suffix = ".mp4";

    /**
     * 获取内部存储剩余空间.
     */
    public static String getExternalFreeSpace() {
        // SD卡系统存储信息
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
                .getPath());
        // 获取每一区块的字节数
        long blockSize = stat.getBlockSize();
        // 获取可用区的数量
        long availableBlocks = stat.getAvailableBlocks();
        // 返回剩余存储空间格式
        return formatSize(blockSize * availableBlocks);
    }

    /**
     * Same StatFs product as getExternalFreeSpace, returned unformatted in bytes. Both factors are
     * held in long locals before multiplying, so sizes above the int range are not truncated.
     */
    public static Long getExternalFreeBytes() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
                .getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return blockSize * availableBlocks;
    }

    /**
     * 获取内部存储总空间.
     */
    public static String getExternalTotalSize() {
        // 获取SD卡整体大小
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
                .getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        // Capacity uses the total block count rather than the available blocks. For example,
        // 4096-byte blocks times 15000000 blocks gives 61440000000 bytes, which formatSize prints
        // as 57.22GB.
        return formatSize(blockSize * totalBlocks);
    }

    /**
     * 获取内部存储使用率.
     */
    public static int getExternalUsedPercent() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
                .getPath());
        long availableBlocks = stat.getAvailableBlocks();
        long totalBlocks = stat.getBlockCount();
        // The used share is (total minus available) divided by total, computed in double and
        // truncated by the int cast, so 1000 total and 250 available give 75. A total block count
        // of 0 makes the division NaN, which the cast turns into 0.
        return ((int)(100d*((totalBlocks - availableBlocks)/(double)totalBlocks)));
    }

    /**
     * 获取外部存储剩余空间.
     * getSdCardFreeSpace
     */
    public static String getSdCardFreeSpace() {
        // Any exception from the path scan or from StatFs, such as a rejected path, is printed and
        // returns null, the same result as finding no writable path.
        try {
            // Each call to getWritableStoragePaths runs mount again, and this method calls it
            // twice: once for the size check and once for the first entry.
            if (StorageUtil.getWritableStoragePaths().size()>0) {
                File sdcardDir = new File(StorageUtil.getWritableStoragePaths().get(0));
                StatFs sf = new StatFs(sdcardDir.getPath());
                long blockSize = sf.getBlockSize();
                long freeBlocks = sf.getAvailableBlocks();

                return formatSize(blockSize * freeBlocks);
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取外部剩余存储空间，单位为字节byte.
     */
    public static long getSdCardFreeBytes() {
        // -1 means no writable path was found. Unlike getSdCardFreeSpace, exceptions from the scan
        // or from StatFs are not caught here.
        long freeSpace = -1;
        if (StorageUtil.getWritableStoragePaths().size() > 0) {
            File sdcardDir = new File(StorageUtil.getWritableStoragePaths().get(0));
            StatFs sf = new StatFs(sdcardDir.getPath());
            long blockSize = sf.getBlockSize();
            long freeBlocks = sf.getAvailableBlocks();
            freeSpace = (blockSize * freeBlocks);
        }
        return freeSpace;
    }

    /**
     * 获取外部存储总空间.
     * getSdCardTotalSize
     */
    public static String getSdCardTotalSize() {
        // Returns null when getWritableStoragePaths finds nothing; otherwise it returns the
        // formatted capacity of the first path found.
        if (StorageUtil.getWritableStoragePaths().size()>0) {
            File sdcardDir = new File(StorageUtil.getWritableStoragePaths().get(0));
            StatFs sf = new StatFs(sdcardDir.getPath());
            long blockSize = sf.getBlockSize();
            long totalBlocks = sf.getBlockCount();
            return formatSize(blockSize * totalBlocks);
        } else {
            return null;
        }
    }

    /**
     * 获取外部存储使用率.
     * getSdCardUsedPercent
     */
    public static int getSdCardUsedPercent() {
        // -1 means no writable path exists; otherwise this is the same truncated percentage as
        // getExternalUsedPercent, measured on the first writable path.
        int used = -1;
        if (StorageUtil.getWritableStoragePaths().size()>0) {
            File sdcardDir = new File(StorageUtil.getWritableStoragePaths().get(0));
            StatFs sf = new StatFs(sdcardDir.getPath());
            long availableBlocks = sf.getAvailableBlocks();
            long totalBlocks = sf.getBlockCount();
            used = (int) (100d * ((totalBlocks - availableBlocks) / (double) totalBlocks));
        }
        return used;
    }

    /**
     * 格式化字节byte，输出为Mb或Gb.
     * @return 格式化后的字节
     */
    public static String formatSize(long size) {
        // The pattern has no required integer digit but always two decimals, so 0.5 MB prints as
        // .50MB and 1.5 GB prints as 1.50GB.
        DecimalFormat df = new DecimalFormat("###.00");
        double temp;
        // The comparison is strict, so exactly 1073741824 bytes prints as 1024.00MB; only larger
        // sizes switch to GB.
        if (size > 1024 * 1024 * 1024) {
            temp = size / 1024d / 1024d / 1024d;
            return df.format(temp) + "GB";
        } else {
            temp = size / 1024d / 1024d;
            return df.format(temp) + "MB";
        }
    }

    /**
     * 获取手机扩展存储(包括：内置和外置)的可写目录.
     */
    public static List<String> getWritableStoragePaths() {
        // Paths appear in the order found: the primary external directory first when it is added,
        // then mount points in the order mount lists them.
        List<String> storagePaths = new ArrayList<String>();

        String exMounted = android.os.Environment.getExternalStorageState();
        /**
         * 内置扩展存储
         */
        File inBuiltExStorage = android.os.Environment.getExternalStorageDirectory();
        if (exMounted.endsWith("unmounted")) {
            if (inBuiltExStorage.exists()
                    && inBuiltExStorage.isDirectory() && inBuiltExStorage.canWrite()) {
                storagePaths.add(inBuiltExStorage.getAbsolutePath());
            }
        }

        // Runs mount and reads its standard output. An IOException from exec or from reading is
        // printed, and the paths collected so far are returned.
        try {
            String[] command = { "mount" };
            Runtime runtime = Runtime.getRuntime();
            Process proc = runtime.exec(command);
            InputStream is = proc.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String line;

            /**
             * mount会得到如下结果：
             *    ......
             *    /dev/block/vold/179:65 /mnt/sdcard fat rw,dirsync,nosuid,nodev,noexec,relatime,uid=1000,gid=1015,fmask=0022,dmask=0022,allow_utime=0020,codepage=cp437,iocharset=iso8859-1,shortname=mixed,utf8,errors=remount-ro 0 0
             *    ......
             */
            while ((line = br.readLine()) != null) {
                // The keyword may appear anywhere in the line, not only in the filesystem-type
                // field.
                if (line.contains("fat") || line.contains("fuse") || line.contains("storage")) {
                    /**
                     * 排除含有以下关键字的挂载行：
                     * secure, asec, firmware, shell, obb, legacy, data, uicc0, usbotg
                     */
                    if (!line.contains("secure") && !line.contains("asec") && !line.contains("firmware")
                            && !line.contains("shell") && !line.contains("obb") && !line.contains("legacy")
                            && !line.contains("data") && !line.contains("uicc0") && !line.contains("usbotg")) {
                        // Fields are split on single spaces, so in the sample line arrays[1] is
                        // /mnt/sdcard. Lines with fewer than two fields are skipped.
                        String[] arrays = line.split(" ");
                        if (1 >= arrays.length) {
                            /**
                             * 错误的字符串格式
                             */
                            continue;
                        } else {
                            /**
                             * arrays[1]为挂载目录
                             */
                            String mountPoint = arrays[1];
                            // Mount points without a slash, or containing data or Data, are
                            // skipped; this is in addition to the whole-line data filter above.
                            if (!mountPoint.contains("/") || mountPoint.contains("data")
                                    || mountPoint.contains("Data")) {
                                continue;
                            } else {
                                // KitKat及以上只检查该挂载点下应用私有目录是否可写
                                String dir = "";
                                // From KitKat on, writability is tested on the app's files
                                // directory under the mount point, and that directory must already
                                // exist. Below KitKat, the mount point itself is tested.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    dir += "/Android/data/com.tortavex.xue/files";
                                }
                                File fileDir = new File(mountPoint+dir);
                                /**
                                 * 目录需已存在且可写
                                 */
                                if (fileDir.exists() && fileDir.isDirectory() && fileDir.canWrite()) {
                                    // The bare mount point is added, not the directory that was
                                    // checked, so callers append their own subpath.
                                    storagePaths.add(mountPoint);
                                    if (mountPoint.equals(inBuiltExStorage.getAbsolutePath())) {
                                        //内置存储
                                    } else {
                                        // 外部存储
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return storagePaths;
    }

    /**
     * 获取扩展存储空间的绝对路径；内置存储只在已挂载时加入列表首位，mount中与其相同的目录不再重复加入
     */
    public static List<String> getExtraStoragePaths() {
        // The primary external directory is added only when its state is MEDIA_MOUNTED and it is a
        // writable directory, and it then comes first in the list.
        List<String> paths = new ArrayList<String>();

        String exMounted = android.os.Environment.getExternalStorageState();
        /**
         * 内置扩展存储
         */
        File inBuiltExStorage = android.os.Environment.getExternalStorageDirectory();
        if (exMounted.equals(android.os.Environment.MEDIA_MOUNTED)) {
            if (inBuiltExStorage.exists()
                    && inBuiltExStorage.isDirectory() && inBuiltExStorage.canWrite()) {
                paths.add(inBuiltExStorage.getAbsolutePath());
            }
        }

        try {
            String[] command = { "mount" };
            Runtime runtime = Runtime.getRuntime();
            Process proc = runtime.exec(command);
            InputStream is = proc.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String line;

            /**
             * mount会得到如下结果：
             *    ......
             *    /dev/block/vold/179:65 /mnt/sdcard fat rw,dirsync,nosuid,nodev,noexec,relatime,uid=1000,gid=1015,fmask=0022,dmask=0022,allow_utime=0020,codepage=cp437,iocharset=iso8859-1,shortname=mixed,utf8,errors=remount-ro 0 0
             *    ......
             */
            while ((line = br.readLine()) != null) {
                // Uses the same mount scan and filters as getWritableStoragePaths, except that
                // uicc0 and usbotg lines are not excluded.
                if (line.contains("fat") || line.contains("fuse") || line.contains("storage")) {
                    /**
                     * 排除含有以下关键字的挂载行：
                     * secure, asec, firmware, shell, obb, legacy, data
                     */
                    if (!line.contains("secure") && !line.contains("asec") && !line.contains("firmware")
                            && !line.contains("shell") && !line.contains("obb") && !line.contains("legacy")
                            && !line.contains("data")) {
                        String[] arrays = line.split(" ");
                        if (1 >= arrays.length) {
                            /**
                             * 错误的字符串格式
                             */
                            continue;
                        } else {
                            /**
                             * arrays[1]为挂载目录
                             */
                            String mountPoint = arrays[1];
                            if (!mountPoint.contains("/") || mountPoint.contains("data")
                                    || mountPoint.contains("Data")) {
                                continue;
                            } else {
                                File mountDir = new File(mountPoint);
                                // Writability is always checked on the mount point itself,
                                // whatever the API level.
                                if (mountDir.exists() && mountDir.isDirectory() && mountDir.canWrite()) {
                                    // A mount point equal to the primary external directory's
                                    // absolute path is never taken from the scan, whether or not
                                    // it was added above.
                                    if (mountPoint.equals(inBuiltExStorage.getAbsolutePath())) {
                                        /**
                                         * 内置扩展目录，不再加入
                                         */
                                    } else {
                                        /**
                                         * 外部扩展目录
                                         */
                                        paths.add(mountPoint);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return paths;
    }

        /**
         * 返回手机内部可用存储空间, 单位为字节Byte
         */
    public static long getInternalFreeBytes() {
        // Free space on the partition behind Environment.getDataDirectory, computed as available
        // blocks times block size, in bytes.
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
     * 获取应用程序缓存目录
     */
    public static File getAppCacheDir() {
        // Returns the cache directory of the Context that XApplication.getInstance() returns.
        return XApplication.getInstance().getCacheDir();
    }

    /**
     * 录制的声音文件名称
     */
    public static File getPcmFile(String fileName, int saveMode) {
        File pcm = null;
        // Returns null, and creates no directory, unless external storage is MEDIA_MOUNTED.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File sdDir = null;
            // Mode 1 uses the primary external root. Mode 2 uses the app's Android/data directory
            // under the first writable path, and falls back to the primary root when the list is
            // empty or its first entry is null.
            if(saveMode==1) {
                sdDir = Environment.getExternalStorageDirectory();
            } else if(saveMode==2) {
                if(!StorageUtil.getWritableStoragePaths().isEmpty()
                        && StorageUtil.getWritableStoragePaths().get(0)!=null) {
                    //外置扩展目录
                    String extDir = StorageUtil.getWritableStoragePaths().get(0);
                    sdDir = new File(extDir+"/Android/data/com.tortavex.xue");
                } else {
                    sdDir = Environment.getExternalStorageDirectory();
                }
            }

            // The file sits in a "tortavex" subdirectory, which is created if absent. Only the
            // File object is built; no file is created.
            File appDir = new File(sdDir+"/tortavex");
            if(!appDir.exists()) {
                // The result of mkdirs is ignored, so the File is built whether or not the
                // directory was created.
                appDir.mkdirs();
            }

            // For fileName rec01 and mode 1, this gives <external root>/tortavex/rec01.pcm.
            String fullName = appDir+"/"+fileName.concat(pcmSuffix);
            pcm = new File(fullName);
        }
        return pcm;
    }

    /**
     * 可以读写的应用目录，不存在时会创建.
     */
    public static String getAppDirPath(int saveMode) {
        String path = null;
       // Chooses the base directory the same way as getPcmFile and returns null when external
       // storage is not MEDIA_MOUNTED.
       if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File sdDir = null;
            if(saveMode==1) {
                sdDir = Environment.getExternalStorageDirectory();
            } else if(saveMode==2) {
                if(!StorageUtil.getWritableStoragePaths().isEmpty()
                        && StorageUtil.getWritableStoragePaths().get(0)!=null) {
                    //外置扩展目录
                    String extDir = StorageUtil.getWritableStoragePaths().get(0);
                    sdDir = new File(extDir+"/Android/data/com.tortavex.xue");
                } else {
                    sdDir = Environment.getExternalStorageDirectory();
                }
            }

            File appDir = new File(sdDir+"/tortavex");
            if(!appDir.exists()) {
                appDir.mkdirs();
            }
            // For mode 2 the result looks like <first writable
            // path>/Android/data/com.tortavex.xue/tortavex.
            path = appDir.getAbsolutePath();
        }
        return path;
    }

}
