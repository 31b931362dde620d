/*
 * Checks Thrift serialization of PackageTree and TreeGenOutput through the compact protocol over
 * an in-memory buffer. One test writes a tree with two packages, each holding one populated class,
 * and expects an equal object back. The other hand-writes a PackageTree struct containing an
 * unknown field, a field with the wrong type and an empty set. It then checks which properties
 * come out null or empty. The method, field and pkg helpers build the fixtures.
 */
package com.getkeepsafe.dexcount.thrift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.microsoft.thrifty.TType;
import com.microsoft.thrifty.protocol.CompactProtocol;
import com.microsoft.thrifty.protocol.Protocol;
import com.microsoft.thrifty.transport.BufferTransport;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import org.junit.Test;

public class PackageTreeTest {

  /**
   * With no varargs, Arrays.asList gives an empty list, so stop() gets argumentTypes [] rather
   * than null.
   */
  private static MethodRef method(String declaringClass, String name, String... argumentTypes) {
    return new MethodRef.Builder()
        .declaringClass(declaringClass)
        .returnType("void")
        .methodName(name)
        .argumentTypes(Arrays.asList(argumentTypes))
        .build();
  }

  private static FieldRef field(String declaringClass, String name) {
    return new FieldRef.Builder().declaringClass(declaringClass).fieldType("int").fieldName(name).build();
  }

  /**
   * Returns a package node named name holding a single class node, keyed by className. The class
   * declares run(int, java.lang.String), stop() and field count, and references
   * java.lang.Object.<init> and java.lang.System.out.
   */
  private static PackageTree pkg(String name, String className) {
    // For pkg("a", "C") this gives "a.C", used as the declaring class of the declared members.
    String qualified = name + "." + className;
    PackageTree leaf = new PackageTree.Builder()
        .name(className)
        .isClass(true)
        .declaredMethods(new HashSet<>(Arrays.asList(method(qualified, "run", "int", "java.lang.String"), method(qualified, "stop"))))
        .referencedMethods(new HashSet<>(Arrays.asList(method("java.lang.Object", "<init>"))))
        .declaredFields(new HashSet<>(Arrays.asList(field(qualified, "count"))))
        .referencedFields(new HashSet<>(Arrays.asList(field("java.lang.System", "out"))))
        .build();
    return new PackageTree.Builder()
        .name(name)
        .isClass(false)
        .children(Collections.singletonMap(className, leaf))
        .build();
  }

  @Test
  public void treeGenOutputRoundTrips() throws Exception {
    Map<String, PackageTree> children = new HashMap<>();
    children.put("a", pkg("a", "C"));
    children.put("d", pkg("d", "F"));
    TreeGenOutput written = new TreeGenOutput.Builder()
        .inputRepresentation("app.apk")
        .tree(new PackageTree.Builder().name("").children(children).build())
        .build();

    Protocol protocol = new CompactProtocol(new BufferTransport());
    written.write(protocol);

    // Deep equality over nested maps and HashSets relies on MethodRef and FieldRef having matching
    // equals and hashCode.
    assertEquals(written, TreeGenOutput.ADAPTER.read(protocol));
  }

  @Test
  public void readSkipsUnknownAndMistypedFieldsAndKeepsEmptyAndNullSets() throws Exception {
    Protocol protocol = new CompactProtocol(new BufferTransport());
    protocol.writeStructBegin("PackageTree");
    protocol.writeFieldBegin("name", 1, TType.STRING);
    protocol.writeString("a");
    // Id 42 is unknown to PackageTree, so the reader must skip the whole one-element list.
    protocol.writeFieldBegin("unknown", 42, TType.LIST);
    protocol.writeListBegin(TType.STRING, 1);
    protocol.writeString("ignored");
    protocol.writeListEnd();
    // Id 2 is sent as a string, so its type does not match what the reader expects; it is skipped
    // and isClass stays null.
    protocol.writeFieldBegin("isClass", 2, TType.STRING);
    protocol.writeString("not a bool");
    // An empty set under id 4 must come back as an empty set, not as null.
    protocol.writeFieldBegin("declaredMethods", 4, TType.SET);
    protocol.writeSetBegin(TType.STRUCT, 0);
    protocol.writeSetEnd();
    protocol.writeFieldStop();
    protocol.writeStructEnd();

    PackageTree read = PackageTree.ADAPTER.read(protocol);

    assertEquals("a", read.name);
    assertNull(read.isClass);
    assertEquals(Collections.emptySet(), read.declaredMethods);
    // Ids never written leave their properties null.
    assertNull(read.referencedMethods);
    assertNull(read.children);
  }
}
