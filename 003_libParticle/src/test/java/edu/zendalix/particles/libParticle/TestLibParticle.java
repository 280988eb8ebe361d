package edu.zendalix.particles.libParticle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import junit.framework.TestCase;

public class TestLibParticle extends TestCase {
  private static final String NAME = System.mapLibraryName("particleJava");

  public void testEqualTuplesAreOneKey() {
    Set<ParticleTuple> tuples = new HashSet<ParticleTuple>();
    tuples.add(new ParticleTuple("tmp", new short[] { 1 }));
    tuples.add(new ParticleTuple("tmp", new short[] { 1 }));
    assertEquals(1, tuples.size());
  }

  /** the library is loaded from the class path, here a folder whose name holds a space */
  public void testLoadsLibraryFromClassPathFolder() throws Exception {
    File folder = Files.createTempDirectory(Path.of("target").toAbsolutePath(), "lib folder").toFile();
    Files.copy(library(), new File(folder, NAME).toPath());
    assertEquals(0, child(folder, folder).waitFor());
  }

  /** a program that loads the library from a jar leaves the copy that another one runs on as it is */
  public void testLoadsLibraryFromJarBesideAnotherProgram() throws Exception {
    File home = Files.createTempDirectory(Path.of("target").toAbsolutePath(), "home").toFile();
    File jar = new File(home, "lib.jar");
    try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
      out.putNextEntry(new JarEntry(NAME));
      Files.copy(library(), out);
    }
    Process first = child(jar, home, "wait");
    Thread.sleep(1000);
    assertEquals(0, child(jar, home).waitFor());
    assertEquals(0, first.waitFor());
  }

  private static Path library() {
    return new File(System.getProperty("java.library.path"), NAME).toPath();
  }

  /** runs main with the library on the class path, in a folder, or in a jar that is copied to home */
  private Process child(File library, File home, String... args) throws IOException {
    String java = new File(System.getProperty("java.home"), "bin/java").getPath();
    String classPath = System.getProperty("java.class.path") + File.pathSeparator + library;
    List<String> command = new ArrayList<String>(List.of(java, "-Duser.home=" + home, "-cp", classPath, getClass().getName()));
    command.addAll(List.of(args));
    return new ProcessBuilder(command).inheritIO().start();
  }

  /** ends with 1 when the library can't be loaded; with an argument it goes on using it 2 s later */
  public static void main(String[] args) throws InterruptedException {
    new ParticleTuple("tmp");
    if (args.length > 0) {
      Thread.sleep(2000);
    }
    new ParticleTuple("abc").getAclType();
  }
}
