package com.garvetor.qbank.testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.garvetor.qbank.UApplication;
import com.garvetor.qbank.engine.cache.UserRelatedCache;
import com.garvetor.qbank.model.domain.UserInfo;
import com.garvetor.qbank.net.ApiService;
import com.garvetor.qbank.net.model.request.GetVCodeRequest;
import com.garvetor.qbank.net.model.request.LoginRequest;

import stubserver.StubServer;

/**
 * Starts the server's stand-in once per test JVM and points the app at it (the setting
 * qbank.api.url), reads the codes it prints, and runs the main looper while answers arrive.
 */
public final class StandIn {

    private static final Path LOG = Paths.get("target/stub-server.log");
    private static final Path CATALOG = Paths.get("stubs/server/catalog.json");
    private static PrintStream log;
    private static StubServer server;

    private StandIn() {
    }

    public static synchronized void start() {
        if (System.getProperty("qbank.api.url") != null) {
            return;
        }
        try {
            Files.createDirectories(LOG.getParent());
            log = new PrintStream(new FileOutputStream(LOG.toFile(), false), true, "UTF-8");
            server = StubServer.start(0, CATALOG, log);
            System.setProperty("qbank.api.url", server.baseUrl());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs this with the stand-in off the network (the app's requests fail to connect), then starts it again. */
    public static synchronized void offline(Runnable body) {
        int port = URI.create(System.getProperty("qbank.api.url")).getPort();
        server.stop();
        try {
            body.run();
        } finally {
            try {
                server = StubServer.start(port, CATALOG, log);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The last SMS code the stand-in printed for this phone. */
    public static String smsCode(String phone) {
        Pattern pattern = Pattern.compile("SMS code for " + phone + ": (\\d+)");
        String code = null;
        try {
            List<String> lines = Files.readAllLines(LOG, StandardCharsets.UTF_8);
            for (String line : lines) {
                Matcher m = pattern.matcher(line);
                if (m.find()) {
                    code = m.group(1);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return code;
    }

    /** How many requests for this path (e.g. "user/collectionStatus") the stand-in has logged. */
    public static int requests(String path) {
        int count = 0;
        try {
            for (String line : Files.readAllLines(LOG, StandardCharsets.UTF_8)) {
                if (line.startsWith("<- ") && line.endsWith(" " + path)) {
                    count++;
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return count;
    }

    /** Logs this phone in at the stand-in and keeps the session as the login screen does. */
    public static UserInfo login(String phone) {
        start();
        GetVCodeRequest sms = new GetVCodeRequest();
        sms.userLogin = phone;
        ApiService.sendSmsCode(sms).blockingFirst();
        LoginRequest login = new LoginRequest();
        login.userLogin = phone;
        login.verifyCode = smsCode(phone);
        UserInfo user = new UserInfo();
        user.updateUser(ApiService.login(login).blockingFirst().data);
        UApplication.getInstance().setUserInfo(user);
        UserRelatedCache.INSTANCE.setUserInfo(user);
        return user;
    }

    /** Runs the main looper until the condition holds, or fails after ten seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
