package ipa002001.training;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import ipa002001.training.bll.AppConfigBLL;
import ipa002001.training.bll.UserBLL;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import stub.TrainingServiceStub;

/**
 * Starts the service stand-in on the address that ipa.service.url names, and drives the app's
 * screens as the host runs them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

	protected static TrainingServiceStub stub;
	protected static File outbox;

	@Before
	public void startService() throws Exception {
		if (stub == null) {
			outbox = Files.createTempDirectory("outbox").toFile();
			int port = URI.create(System.getProperty("ipa.service.url")).getPort();
			stub = new TrainingServiceStub(port, new File(System.getProperty("ipa.stub.dir")), outbox);
		}
	}

	/** Stops the service, so that the next test starts it afresh from its data file. */
	protected static void resetService() {
		stub.stop();
		stub = null;
	}

	/** Restarts the service on a copy of its data with only the first count items of the given list, e.g. "jobs", "ar". */
	protected static void serveWithFirst(String list, String key, int count) throws Exception {
		File stubDir = new File(System.getProperty("ipa.stub.dir"));
		File copy = Files.createTempDirectory("stub").toFile();
		for (String name : new String[] { "private_key", "news.png" }) {
			Files.copy(new File(stubDir, name).toPath(), new File(copy, name).toPath());
		}
		JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(
				new File(stubDir, "data.json").toPath()), "UTF-8")).getAsJsonObject();
		JsonArray items = data.getAsJsonObject(list).getAsJsonArray(key);
		while (items.size() > count) {
			items.remove(count);
		}
		Files.write(new File(copy, "data.json").toPath(), data.toString().getBytes("UTF-8"));
		resetService();
		stub = new TrainingServiceStub(URI.create(System.getProperty("ipa.service.url")).getPort(), copy, outbox);
	}

	/** Stores the language as the settings popup does and applies it. */
	protected void useLanguage(String locale) {
		new AppConfigBLL().putString(RuntimeEnvironment.getApplication(), "CurrentLocale", locale);
		UIUtils.updateLocale(locale, RuntimeEnvironment.getApplication());
	}

	/** Logs in through the app's own login business layer, as the login screen does. */
	protected void logIn(String nationalId, String password) throws Exception {
		UIGlobalVariables.setSessionUser(new UserBLL().login(nationalId, password));
	}

	/** The launcher's intent for this app, as the manifest declares it. */
	protected Intent launchIntent() {
		return RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
	}

	@SuppressWarnings("unchecked")
	protected <T extends Activity> T start(Intent intent) throws Exception {
		return open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
	}

	/**
	 * Starts the screen and draws its first frame before its tasks reach the service, as on a
	 * device, where the first frame comes long before a reply.
	 */
	protected <T extends Activity> T open(Class<T> type, Intent intent) {
		return holdingTasks(() -> {
			T activity = Robolectric.buildActivity(type, intent).setup().get();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return activity;
		});
	}

	/** Runs the step while the background tasks that it starts are held, then lets them run. */
	protected static <T> T holdingTasks(Supplier<T> step) {
		List<Runnable> held = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		T result;
		try {
			result = step.get();
		} finally {
			ShadowPausedAsyncTask.reset();
		}
		for (Runnable task : held) {
			AsyncTask.THREAD_POOL_EXECUTOR.execute(task);
		}
		return result;
	}

	protected <T extends Activity> T open(Class<T> type) {
		return open(type, null);
	}

	/** Starts the activity that the given one started last. */
	protected <T extends Activity> T next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("no activity was started", intent != null);
		return start(intent);
	}

	/** Runs the main looper until the condition holds, while background tasks talk to the service. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
	}

	/** Waits until the screen's expandable list is filled or its empty text shows; its adapter, or null. */
	protected static ExpandableListAdapter loadedList(Activity activity) throws InterruptedException {
		ExpandableListView list = (ExpandableListView) activity.findViewById(android.R.id.list);
		waitFor(() -> list.getExpandableListAdapter() != null
				|| activity.findViewById(android.R.id.empty).getVisibility() == View.VISIBLE);
		return list.getExpandableListAdapter();
	}

	/** Takes the device off the network, or puts it back on Wi-Fi. */
	protected static void setOnline(boolean online) {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	protected static void waitForToast(String text) throws InterruptedException {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
