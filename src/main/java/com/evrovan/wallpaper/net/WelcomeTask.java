/*
 * Fetches the welcome configuration JSON, updates the activity flag and URL in WallpaperConfig,
 * and downloads a new welcome image when the server's time is newer than the stored one. The image
 * goes into whichever of two slot files is not current. WallpaperConfig's time, index and offset
 * are updated only after the download passes the format and size checks, and then the other slot
 * file is deleted. Every failure ends run quietly after printing the stack trace.
 */
package com.evrovan.wallpaper.net;

import com.evrovan.wallpaper.WallpaperApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import com.evrovan.wallpaper.util.CommonUtils;
import com.evrovan.wallpaper.util.WallpaperConfig;

public class WelcomeTask extends BaseTask implements Runnable {
    public int sourceType = 0;

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    public void run() {
        String json = httpGet("http://files.app-service.example/welcome_1.1.php?" + CommonUtils.getParams());
        // Only null is skipped here; an empty or malformed body fails in the JSON parse and
        // returns.
        if (json != null) {
            int is_activity;
            String url;
            long time;
            float wp_offset;
            String urlActivity;
            try {
                JSONObject jo = (JSONObject) new JSONTokener(json).nextValue();
                url = jo.getString("pic_url");
                time = jo.getLong("time");
                // wp_offset arrives as a string, so a non-numeric value ends run through the
                // NumberFormatException catch.
                wp_offset = Float.parseFloat(jo.getString("wp_offset"));
                is_activity = jo.getInt("is_activity");
                urlActivity = jo.getString("activity_url");
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return;
            }
            // Values other than 1 and 2 leave the stored activity settings unchanged.
            if (is_activity == 2) {
                WallpaperConfig.getInstance().setIsOpenActivity(true);
                WallpaperConfig.getInstance().setUrlActivity(urlActivity);
            } else if (is_activity == 1) {
                WallpaperConfig.getInstance().setIsOpenActivity(false);
                WallpaperConfig.getInstance().setUrlActivity("");
            }
            // Example: stored 100 and server time 120 download; server time 100 or less keeps the
            // current image.
            if (WallpaperConfig.getInstance().getWelImgData() < time) {
                // The welcome image alternates between two files, "wel0" and "wel1"
                File dir = WallpaperApplication.getAppContext().getFilesDir();
                // Example: current index 1 gives (1 + 1) % 2 = 0, so the download goes to "wel0"
                // and "wel1" is deleted afterwards.
                int nextIndex = (WallpaperConfig.getInstance().getWelImgIndex() + 1) % 2;
                File newFile = new File(dir, "wel" + nextIndex);
                HttpURLConnection connection = null;
                InputStream res = null;
                FileOutputStream output = null;
                try {
                    connection = (HttpURLConnection) new URL(toServerUrl(url)).openConnection();
                    connection.connect();
                    res = connection.getInputStream();
                    output = new FileOutputStream(newFile);
                    byte[] buffer = new byte[1024];
                    long totalReadBytes = 0;
                    byte[] preBytes = null;
                    while (true) {
                        int readBytes = res.read(buffer);
                        if (readBytes != -1) {
                            output.write(buffer, 0, readBytes);
                            totalReadBytes += (long) readBytes;
                            // Only the first chunk is inspected; once preBytes is set, later
                            // chunks are just written out.
                            if (preBytes != null) {
                                continue;
                            } else if (readBytes > 10) {
                                // The first bytes must identify a known image format
                                preBytes = new byte[10];
                                for (int i = 0; i < 10; i++) {
                                    preBytes[i] = buffer[i];
                                }
                                if (CommonUtils.detectImageExtension(preBytes) == null) {
                                    res.close();
                                    output.close();
                                    throw new Exception("error");
                                }
                            } else {
                                // A first read of 10 bytes or fewer is rejected, since the format
                                // check needs 10 bytes.
                                res.close();
                                output.close();
                                throw new Exception("error");
                            }
                        } else {
                            res.close();
                            output.close();
                            // Example: a 1,500-byte download is rejected, while 2,048 bytes or
                            // more is accepted.
                            if (totalReadBytes < 2048) {
                                throw new Exception("error");
                            }
                            // Because the index changes only here, a failed download leaves the
                            // previous slot current, though the partly written file stays on disk.
                            WallpaperConfig.getInstance().setWelImgData(time);
                            WallpaperConfig.getInstance().setWelImgIndex(nextIndex);
                            WallpaperConfig.getInstance().setWelOffset(wp_offset);
                            File oldFile = new File(dir, "wel" + ((nextIndex + 1) % 2));
                            if (oldFile.exists()) {
                                oldFile.delete();
                                return;
                            }
                            return;
                        }
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    closeQuietly(res);
                    closeQuietly(output);
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }
    }

    /**
     * Closes c when it is non-null and prints, rather than throws, any IOException, so cleanup in
     * finally cannot replace an earlier exception.
     */
    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
