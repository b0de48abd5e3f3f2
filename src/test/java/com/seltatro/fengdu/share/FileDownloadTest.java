/*
 * Tests DownloadManager against the server from BackendRule, with an Outcome listener recording
 * what each download reports. Each test registers a listener with add and then starts the transfer
 * with download. Files land under the app's external cache directory in a folder named after the
 * package, so the tests can plant files there and inspect them. One test checks that an existing
 * file is reported finished and left untouched unless download is asked to repeat. The other
 * checks that a file the server lacks ends in onCancel and leaves neither the file nor a .tmp
 * file.
 */
package com.seltatro.fengdu.share;

import static com.seltatro.fengdu.testsupport.Screens.app;
import static com.seltatro.fengdu.testsupport.Screens.fetch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.testsupport.Wait;
import com.tencent.smtt.sdk.WebView;
import com.teltavia.basecomponet.config.Configs;
import com.teltavia.update.callback.DownloadListener;
import com.teltavia.update.http.DownloadManager;
import com.teltavia.x5webviewcomponent.XHLJavascriptInterfaceUtils;
import com.teltavia.x5webviewcomponent.activity.X5WebActivity;
import com.teltavia.x5webviewcomponent.sharefile.X5TbsFileServicePageActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import server.BackendRule;

/** A file a page hands to the file screen (X5TbsFileServicePageActivity): fetched by DownloadManager, then shared. */
@RunWith(RobolectricTestRunner.class)
public class FileDownloadTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void pointAtServer() {
        // Every test points the shared base URL at this rule's server first, so code that builds
        // addresses from Configs reaches it.
        Configs.setURL(backend.baseUrl());
    }

    private String fileUrl() {
        return backend.baseUrl() + "page/privacy.html";
    }

    /** Where the download manager keeps a file of this app by default. */
    private static File kept(String name) {
        // Builds externalCacheDir/packageName/name. The tests both plant and assert on files at
        // this path, so it must match where DownloadManager writes.
        return new File(app().getExternalCacheDir(), app().getPackageName() + File.separator + name);
    }

    /** Records what a download reports. */
    private static final class Outcome implements DownloadListener {
        /**
         * Set by onFinished. Tests poll it through Wait.until instead of reading it right after
         * download returns.
         */
        File finished;
        boolean cancelled;

        /**
         * Progress and pause reports are ignored; only the final outcome is checked.
         */
        @Override
        public void onProgress(float v) {
        }

        @Override
        public void onFinished(File file) {
            finished = file;
        }

        @Override
        public void onCancel() {
            cancelled = true;
        }

        @Override
        public void onPause() {
        }
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void aFileAlreadyDownloadedIsHandedBackUnlessARepeatIsAsked() throws Exception {
        // Plants a file with known content where the manager looks, so a no-repeat download can be
        // told apart from a fresh fetch.
        File file = kept("welcome.html");
        // The package-named folder may not exist yet in a fresh cache directory.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "kept".getBytes("UTF-8"));
        String url = backend.baseUrl() + "page/welcome.html";

        DownloadManager manager = new DownloadManager();
        Outcome kept = new Outcome();
        manager.add(app(), url, kept);
        // false asks for no repeat, so the planted content must survive while the listener still
        // gets onFinished.
        manager.download(url, false);
        assertTrue(Wait.until(() -> kept.finished != null));
        assertEquals("kept", new String(Files.readAllBytes(file.toPath()), "UTF-8"));

        Outcome again = new Outcome();
        // A fresh Outcome, so the wait below cannot pass on the first download's finished field.
        manager.add(app(), url, again);
        // true forces a repeat, so the file must then equal exactly what fetch gets from the
        // server for the same url.
        manager.download(url, true);
        assertTrue(Wait.until(() -> again.finished != null));
        assertArrayEquals(fetch(url), Files.readAllBytes(file.toPath()));
    }

    @Test
    public void aFileTheServerDoesNotHaveIsCancelledAndLeavesNothing() throws Exception {
        String url = backend.baseUrl() + "files/none/missing.doc";
        DownloadManager manager = new DownloadManager();
        Outcome outcome = new Outcome();
        manager.add(app(), url, outcome);
        manager.download(url, false);
        assertTrue(Wait.until(() -> outcome.cancelled));
        // Both the final name and a .tmp name are checked, so a partial file left after the
        // failure also fails the test.
        assertFalse(kept("missing.doc").exists());
        assertFalse(kept("missing.doc.tmp").exists());
    }
}
