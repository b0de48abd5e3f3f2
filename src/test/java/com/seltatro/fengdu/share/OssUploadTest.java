package com.seltatro.fengdu.share;

import static com.seltatro.fengdu.share.ShareScreens.app;
import static com.seltatro.fengdu.share.ShareScreens.fetch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.seltatro.fengdu.testsupport.Wait;
import com.teltavia.basecomponet.config.Configs;
import com.teltavia.basecomponet.interfacer.FileUpLoadListener;
import com.teltavia.basecomponet.utils.UploadFileUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import server.BackendRule;

/** A file uploaded to the object store (OSS) with the temporary credentials the server hands out. */
@RunWith(RobolectricTestRunner.class)
public class OssUploadTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void pointAtServer() {
        Configs.setURL(backend.baseUrl());
    }

    @Test
    public void anUploadedFileIsStoredAndServedBackUnderItsAddress() throws Exception {
        File video = new File(app().getCacheDir(), "clip.mp4");
        byte[] bytes = new byte[3000];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 7);
        }
        Files.write(video.toPath(), bytes);

        final String[] answer = new String[2];
        UploadFileUtils.uploadFileToAliOss(video.getAbsolutePath(), new FileUpLoadListener() {
            @Override
            public void onSuccess(String videoUrl) {
                answer[0] = videoUrl;
            }

            @Override
            public void onFailure(String errorMsg) {
                answer[1] = String.valueOf(errorMsg);
            }

            @Override
            public void onProgress(long currentSize, long totalSize) {
            }
        });
        assertTrue(Wait.until(() -> answer[0] != null || answer[1] != null));
        assertNull(answer[1]);
        assertTrue(answer[0], answer[0].endsWith(".mp4"));
        assertArrayEquals(bytes, fetch(answer[0]));
    }
}
