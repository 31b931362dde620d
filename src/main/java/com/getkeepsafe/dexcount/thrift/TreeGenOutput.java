/*
 * Wraps a package tree and a string describing its input into one immutable record with a Thrift
 * codec. Builder collects the two values. ADAPTER writes each non-null one under id 1 (the tree as
 * a nested struct) or id 2 (the string), handing the tree to PackageTree.ADAPTER so the whole tree
 * is encoded beneath it. read() reverses this into a Builder.
 */
package com.getkeepsafe.dexcount.thrift;

import com.microsoft.thrifty.Adapter;
import com.microsoft.thrifty.Struct;
import com.microsoft.thrifty.StructBuilder;
import com.microsoft.thrifty.TType;
import com.microsoft.thrifty.protocol.FieldMetadata;
import com.microsoft.thrifty.protocol.Protocol;
import com.microsoft.thrifty.util.ProtocolUtil;

import java.io.IOException;

public final class TreeGenOutput implements Struct {
  public static final Adapter<TreeGenOutput, Builder> ADAPTER = new TreeGenOutputAdapter();

  /**
   * The root of the package tree.
   */
  public final PackageTree tree;

  /**
   * A representation of the input data used to generate this treegen output.
   */
  public final String inputRepresentation;

  /**
   * Stores both references as given, with no copying or checks; either may be null.
   */
  private TreeGenOutput(Builder builder) {
    this.tree = builder.tree;
    this.inputRepresentation = builder.inputRepresentation;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    if (other == null) return false;
    if (!(other instanceof TreeGenOutput)) return false;
    TreeGenOutput that = (TreeGenOutput) other;
    // Each field is compared with a null-safe check; comparing trees walks whole subtrees through
    // PackageTree.equals.
    return  ((this.tree == that.tree) || (this.tree != null && this.tree.equals(that.tree)))
         && ((this.inputRepresentation == that.inputRepresentation) || (this.inputRepresentation != null && this.inputRepresentation.equals(that.inputRepresentation)));
  }

  @Override
  public int hashCode() {
    // Same fold as PackageTree: XOR each field's hash (0 for null), then multiply, so hashing
    // visits every node of the tree.
    int code = 16777619;
    code ^= (this.tree == null) ? 0 : this.tree.hashCode();
    code *= 0x811c9dc5;
    code ^= (this.inputRepresentation == null) ? 0 : this.inputRepresentation.hashCode();
    code *= 0x811c9dc5;
    return code;
  }

  @Override
  public String toString() {
    return "TreeGenOutput{"
         + "tree=" + this.tree
         + ", inputRepresentation=" + this.inputRepresentation
         + "}";
  }

  public void write(Protocol protocol) throws IOException {
    ADAPTER.write(protocol, this);
  }

  /**
   * Setters accept null and store references without copying; reset() clears both so the builder
   * can be reused with the two-argument read().
   */
  public static final class Builder implements StructBuilder<TreeGenOutput> {
    private PackageTree tree;

    private String inputRepresentation;

    public Builder() {
    }

    public Builder(TreeGenOutput struct) {
      this.tree = struct.tree;
      this.inputRepresentation = struct.inputRepresentation;
    }

    public Builder tree(PackageTree tree) {
      this.tree = tree;
      return this;
    }

    public Builder inputRepresentation(String inputRepresentation) {
      this.inputRepresentation = inputRepresentation;
      return this;
    }

    @Override
    public TreeGenOutput build() {
      return new TreeGenOutput(this);
    }

    public void reset() {
      this.tree = null;
      this.inputRepresentation = null;
    }
  }

  private static final class TreeGenOutputAdapter implements Adapter<TreeGenOutput, Builder> {
    @Override
    public void write(Protocol protocol, TreeGenOutput struct) throws IOException {
      protocol.writeStructBegin("TreeGenOutput");
      // A null tree or string is omitted from the stream and reads back as null.
      if (struct.tree != null) {
        protocol.writeFieldBegin("tree", 1, TType.STRUCT);
        PackageTree.ADAPTER.write(protocol, struct.tree);
        protocol.writeFieldEnd();
      }
      if (struct.inputRepresentation != null) {
        protocol.writeFieldBegin("inputRepresentation", 2, TType.STRING);
        protocol.writeString(struct.inputRepresentation);
        protocol.writeFieldEnd();
      }
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }

    @Override
    public TreeGenOutput read(Protocol protocol, Builder builder) throws IOException {
      protocol.readStructBegin();
      // Loops until the stop marker; field order in the stream does not matter, and a repeated id
      // overwrites the earlier value in the builder.
      while (true) {
        FieldMetadata field = protocol.readFieldBegin();
        if (field.typeId == TType.STOP) {
          break;
        }
        switch (field.fieldId) {
          case 1:
            // A field id 1 that does not carry TType.STRUCT is skipped rather than parsed, so
            // mismatched data never becomes a tree.
            if (field.typeId == TType.STRUCT) {
              PackageTree tree = PackageTree.ADAPTER.read(protocol);
              builder.tree(tree);
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          case 2:
            // A non-string value under id 2 is skipped, leaving inputRepresentation as the builder
            // had it.
            if (field.typeId == TType.STRING) {
              String inputRepresentation = protocol.readString();
              builder.inputRepresentation(inputRepresentation);
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          default:
            // Ids other than 1 and 2 are skipped whole, so extra fields do not stop decoding.
            ProtocolUtil.skip(protocol, field.typeId);
            break;
        }
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();
      // Fields that did not appear keep the builder's prior values, so a reused builder should be
      // reset first.
      return builder.build();
    }

    @Override
    public TreeGenOutput read(Protocol protocol) throws IOException {
      // Uses a fresh Builder so fields absent from the stream come out null.
      return read(protocol, new Builder());
    }
  }
}
