package com.gartania.merchant.android.managesys;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The README's start (not a test of the suite): starts the stand-in server, has Robolectric
 * launch the manifest's launcher activity, prints the screen's texts and writes start.png into
 * the build folder (target/ unless -DbuildDir says otherwise).
 * mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		TestSupport.startServer();
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity screen = TestSupport.open(launcher, launch);
		System.out.println("== " + launcher.getSimpleName());
		System.out.print(TestSupport.text(screen));
		File png = new File(System.getProperty("buildDir", "target"), "start.png");
		Files.copy(TestSupport.png(screen, "start").toPath(), png.toPath(), StandardCopyOption.REPLACE_EXISTING);
		System.out.println("== " + png.getAbsolutePath());
	}
}
