/*
 * Builds a PrintOptions value with nearly every setting filled in and prints it. It then assembles
 * a small package tree: package a holds package b, which holds class C, and C declares one method
 * and one field. The tree is wrapped in a TreeGenOutput and written with the Thrift compact
 * protocol into an in-memory buffer. It is then read back through the same protocol object, and
 * the decoded copy is printed.
 */
import com.getkeepsafe.dexcount.OutputFormat;
import com.getkeepsafe.dexcount.PrintOptions;
import com.getkeepsafe.dexcount.thrift.FieldRef;
import com.getkeepsafe.dexcount.thrift.MethodRef;
import com.getkeepsafe.dexcount.thrift.PackageTree;
import com.getkeepsafe.dexcount.thrift.TreeGenOutput;
import com.microsoft.thrifty.protocol.CompactProtocol;
import com.microsoft.thrifty.protocol.Protocol;
import com.microsoft.thrifty.transport.BufferTransport;
import java.util.Collections;

public class Example {
    public static void main(String[] args) throws Exception {
        // Each non-nullable setter is called because build() fails on unset required properties.
        // teamCitySlug is left out, since it may stay null.
        PrintOptions options = PrintOptions.builder()
                .setIncludeClasses(true)
                .setIncludeClassCount(true)
                .setIncludeMethodCount(true)
                .setIncludeFieldCount(true)
                .setIncludeTotalMethodCount(true)
                .setTeamCityIntegration(false)
                .setPrintHeader(true)
                .setOrderByMethodCount(false)
                .setMaxTreeDepth(Integer.MAX_VALUE)
                .setMaxMethodCount(-1)
                .setPrintDeclarations(true)
                .setAndroidProject(false)
                .setVerbose(false)
                .setOutputFormat(OutputFormat.TREE)
                .build();
        System.out.println(options);

        MethodRef run = new MethodRef.Builder()
                .declaringClass("a.b.C").returnType("void").methodName("run")
                .argumentTypes(Collections.singletonList("int")).build();
        FieldRef count = new FieldRef.Builder()
                .declaringClass("a.b.C").fieldType("int").fieldName("count").build();
        // Leaf class node: its declared method and field sets hold the two refs built above, and
        // it has no children.
        PackageTree c = new PackageTree.Builder().name("C").isClass(true)
                .declaredMethods(Collections.singleton(run))
                .declaredFields(Collections.singleton(count)).build();
        // A parent node maps each child's name to that child, so b holds C under the key "C", and
        // a holds b under "b".
        PackageTree b = new PackageTree.Builder().name("b").children(Collections.singletonMap("C", c)).build();
        PackageTree a = new PackageTree.Builder().name("a").children(Collections.singletonMap("b", b)).build();
        TreeGenOutput output = new TreeGenOutput.Builder().tree(a).inputRepresentation("example").build();

        // The write must come before the read. The read consumes the bytes that the write left in
        // this protocol's BufferTransport.
        Protocol protocol = new CompactProtocol(new BufferTransport());
        output.write(protocol);
        System.out.println(TreeGenOutput.ADAPTER.read(protocol));
    }
}
