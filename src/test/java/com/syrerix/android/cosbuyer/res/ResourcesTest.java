/*
 * Checks the hand-kept R class and the layouts against the resources Robolectric loads and against
 * the main source tree, which is read from disk relative to the working directory. One test
 * compares each R field with the id found by name and checks that every R.type.name reference in
 * the code resolves. The other inflates the layouts each class uses and checks that every id
 * passed to findViewById is in one of them. Sources are scanned by regex, so only references
 * written literally are found.
 */
package com.syrerix.android.cosbuyer.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.syrerix.android.cosbuyer.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
	/**
	 * Package used for every getIdentifier lookup.
	 */
	private static final String PKG = "com.syrerix.android.cosbuyer";

	/** Every field of the hand-kept R whose resource exists has the id that resources.arsc gives it. */
	@Test
	public void handKeptIdsAgreeWithTheResourceTable() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int checked = 0;
		for (Class<?> type : R.class.getDeclaredClasses()) {
			for (java.lang.reflect.Field f : type.getFields()) {
				String t = type.getSimpleName(), name = f.getName();
				int byName = res.getIdentifier(name, t, PKG);
				// R fields spell a style's dots as underscores, so a failed style lookup retries
				// with dots: Theme_Foo becomes Theme.Foo.
				if (byName == 0 && t.equals("style")) byName = res.getIdentifier(name.replace('_', '.'), t, PKG);
				// Fields with no matching resource are skipped rather than failed.
				if (byName == 0) continue;
				assertEquals(t + "/" + name, f.getInt(null), byName);
				checked++;
			}
		}
		// every resource the code references exists, so at least those are checked
		assertTrue("checked " + checked, checked >= codeReferences("R\\.(\\w+)\\.(\\w+)").size());
		for (String ref : codeReferences("R\\.(\\w+)\\.(\\w+)")) {
			String[] p = ref.split("/");
			// Styleable entries are int arrays and attribute offsets, not resource ids, so
			// getIdentifier cannot resolve them.
			if (p[0].equals("styleable")) continue;
			assertTrue("missing " + ref, res.getIdentifier(p[1], p[0], PKG) != 0
					|| res.getIdentifier(p[1].replace('_', '.'), p[0], PKG) != 0);
		}
	}

	/** Each layout a class inflates inflates, and holds every view that class looks up by id. */
	@Test
	public void layoutsInflateWithTheViewsTheCodeLooksUp() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
		List<String> missing = new ArrayList<String>();
		for (File f : javaFiles(new File("src/main/java"), new ArrayList<File>())) {
			String src = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
			// R.java is skipped, since its own declarations would match the patterns.
			if (f.getName().equals("R.java")) continue;
			// the layouts the class inflates, and those whose root is this class or a view it names
			Set<String> layouts = matches(src, "R\\.layout\\.(\\w+)"), named = new LinkedHashSet<String>();
			for (File x : new File("src/main/res/layout").listFiles()) {
				String xml = new String(Files.readAllBytes(x.toPath()), StandardCharsets.UTF_8);
				// Matches a layout whose root element is a class from a views package, capturing
				// its simple name.
				Matcher root = Pattern.compile("<[\\w.]+\\.views\\.(\\w+) xmlns").matcher(xml);
				if (!root.find()) continue;
				if (f.getName().equals(root.group(1) + ".java")) layouts.add(x.getName().replace(".xml", ""));
				else if (src.contains("(" + root.group(1) + ")")) named.add(x.getName().replace(".xml", ""));
			}
			// A class that inflates nothing is skipped, even when it names such views.
			if (layouts.isEmpty()) continue;
			layouts.addAll(named);
			List<View> roots = new ArrayList<View>();
			for (String l : layouts) {
				// Inflating with a parent but without attaching gives the roots their layout
				// params while leaving them detached.
				roots.add(inflater.inflate(res.getIdentifier(l, "layout", PKG),
						new FrameLayout(RuntimeEnvironment.getApplication()), false));
			}
			for (String id : matches(src, "findViewById\\(\\s*R\\.id\\.(\\w+)")) {
				boolean found = false;
				// An id counts as found when any of the class's layouts holds it.
				for (View root : roots) found |= root.findViewById(res.getIdentifier(id, "id", PKG)) != null;
				if (!found) missing.add(f.getName() + ": " + id + " in " + layouts);
			}
		}
		// All misses across every class are reported in one failure.
		assertTrue(missing.toString(), missing.isEmpty());
	}

	private static Set<String> codeReferences(String regex) throws Exception {
		Set<String> out = new LinkedHashSet<String>();
		for (File f : javaFiles(new File("src/main/java"), new ArrayList<File>())) {
			if (f.getName().equals("R.java")) continue;
			Matcher m = Pattern.compile(regex).matcher(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
			while (m.find()) out.add(m.group(1) + "/" + m.group(2));
		}
		return out;
	}

	private static Set<String> matches(String src, String regex) {
		Set<String> out = new LinkedHashSet<String>();
		Matcher m = Pattern.compile(regex).matcher(src);
		while (m.find()) out.add(m.group(1));
		return out;
	}

	private static List<File> javaFiles(File dir, List<File> out) {
		for (File f : dir.listFiles()) {
			if (f.isDirectory()) javaFiles(f, out);
			else if (f.getName().endsWith(".java")) out.add(f);
		}
		return out;
	}
}
