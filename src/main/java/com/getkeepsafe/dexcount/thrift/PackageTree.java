/*
 * Holds one node of a class-name tree as an immutable value and converts it to and from a Thrift
 * protocol stream. Nodes are put together through Builder, whose build() wraps the collections as
 * read-only views. ADAPTER writes each non-null field under a fixed id and type, and read() checks
 * that pair before filling a Builder. Children are nested nodes handled by the same adapter
 * recursively, so encoding and decoding walk the whole subtree depth-first. Every field may be
 * null; a null field is left out of the stream and comes back as null.
 */
package com.getkeepsafe.dexcount.thrift;

import com.microsoft.thrifty.Adapter;
import com.microsoft.thrifty.Struct;
import com.microsoft.thrifty.StructBuilder;
import com.microsoft.thrifty.TType;
import com.microsoft.thrifty.protocol.FieldMetadata;
import com.microsoft.thrifty.protocol.MapMetadata;
import com.microsoft.thrifty.protocol.Protocol;
import com.microsoft.thrifty.protocol.SetMetadata;
import com.microsoft.thrifty.util.ProtocolUtil;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Represents a node in a package tree. From the root node, each
 * chain of descendent nodes represents all parent packages for a class.
 * Each leaf node is marked as an actual class.
 *
 * If we had a data structure like { a.b.C, a.d.F }, that would look
 * like this using this PackageTree implementation:
 *
 * A --> B --> C[leaf]
 *   --> D --> F[leaf]
 *
 * This data structure may contain other data, like a list of declared
 * methods or referenced methods, if the input data set contained such information.
 */
public final class PackageTree implements Struct {
  /**
   * Shared codec with no state, used by write() and for nested children; ADAPTER.read(protocol)
   * decodes a node together with its entire subtree.
   */
  public static final Adapter<PackageTree, Builder> ADAPTER = new PackageTreeAdapter();

  public final String name;

  public final Boolean isClass;

  /**
   * Keyed by child name; each value is itself a full node, so this map is the only link from a
   * node to its descendants.
   */
  public final Map<String, PackageTree> children;

  public final Set<MethodRef> declaredMethods;

  public final Set<MethodRef> referencedMethods;

  public final Set<FieldRef> declaredFields;

  public final Set<FieldRef> referencedFields;

  /**
   * Wraps non-null collections in unmodifiable views rather than copying them, so a later change
   * to a map or set the caller still holds shows through this node; null collections stay null
   * rather than becoming empty.
   */
  private PackageTree(Builder builder) {
    this.name = builder.name;
    this.isClass = builder.isClass;
    this.children = builder.children == null ? null : Collections.unmodifiableMap(builder.children);
    this.declaredMethods = builder.declaredMethods == null ? null : Collections.unmodifiableSet(builder.declaredMethods);
    this.referencedMethods = builder.referencedMethods == null ? null : Collections.unmodifiableSet(builder.referencedMethods);
    this.declaredFields = builder.declaredFields == null ? null : Collections.unmodifiableSet(builder.declaredFields);
    this.referencedFields = builder.referencedFields == null ? null : Collections.unmodifiableSet(builder.referencedFields);
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    if (other == null) return false;
    if (!(other instanceof PackageTree)) return false;
    PackageTree that = (PackageTree) other;
    // Compares field by field, with two nulls counting as equal; children equality goes through
    // Map.equals, which compares each child node with this method, so two trees are equal only
    // when their whole subtrees match.
    return  ((this.name == that.name) || (this.name != null && this.name.equals(that.name)))
         && ((this.isClass == that.isClass) || (this.isClass != null && this.isClass.equals(that.isClass)))
         && ((this.children == that.children) || (this.children != null && this.children.equals(that.children)))
         && ((this.declaredMethods == that.declaredMethods) || (this.declaredMethods != null && this.declaredMethods.equals(that.declaredMethods)))
         && ((this.referencedMethods == that.referencedMethods) || (this.referencedMethods != null && this.referencedMethods.equals(that.referencedMethods)))
         && ((this.declaredFields == that.declaredFields) || (this.declaredFields != null && this.declaredFields.equals(that.declaredFields)))
         && ((this.referencedFields == that.referencedFields) || (this.referencedFields != null && this.referencedFields.equals(that.referencedFields)));
  }

  @Override
  public int hashCode() {
    // Folds each field in declaration order: XOR in the field's hash (0 when null), then multiply,
    // letting int overflow wrap. Example: a node with only name set starts at the seed, XORs in
    // name.hashCode() and multiplies, then for each of the six null fields XORs 0 and multiplies
    // again. Field order therefore changes the result, and because children hash through their own
    // hashCode, the cost grows with subtree size.
    int code = 16777619;
    code ^= (this.name == null) ? 0 : this.name.hashCode();
    code *= 0x811c9dc5;
    code ^= (this.isClass == null) ? 0 : this.isClass.hashCode();
    code *= 0x811c9dc5;
    code ^= (this.children == null) ? 0 : this.children.hashCode();
    code *= 0x811c9dc5;
    code ^= (this.declaredMethods == null) ? 0 : this.declaredMethods.hashCode();
    code *= 0x811c9dc5;
    code ^= (this.referencedMethods == null) ? 0 : this.referencedMethods.hashCode();
    code *= 0x811c9dc5;
    code ^= (this.declaredFields == null) ? 0 : this.declaredFields.hashCode();
    code *= 0x811c9dc5;
    code ^= (this.referencedFields == null) ? 0 : this.referencedFields.hashCode();
    code *= 0x811c9dc5;
    return code;
  }

  @Override
  public String toString() {
    // The children map prints through its own toString, so the output nests every descendant node.
    return "PackageTree{"
         + "name=" + this.name
         + ", isClass=" + this.isClass
         + ", children=" + this.children
         + ", declaredMethods=" + this.declaredMethods
         + ", referencedMethods=" + this.referencedMethods
         + ", declaredFields=" + this.declaredFields
         + ", referencedFields=" + this.referencedFields
         + "}";
  }

  public void write(Protocol protocol) throws IOException {
    ADAPTER.write(protocol, this);
  }

  /**
   * Mutable; setters store the passed reference without copying and accept null, and build() may
   * be called more than once, each call making a new node over the same collections.
   */
  public static final class Builder implements StructBuilder<PackageTree> {
    private String name;

    private Boolean isClass;

    private Map<String, PackageTree> children;

    private Set<MethodRef> declaredMethods;

    private Set<MethodRef> referencedMethods;

    private Set<FieldRef> declaredFields;

    private Set<FieldRef> referencedFields;

    public Builder() {
    }

    /**
     * Takes over the node's read-only collection views, so a builder started here can replace a
     * collection through a setter but cannot add to the inherited ones in place.
     */
    public Builder(PackageTree struct) {
      this.name = struct.name;
      this.isClass = struct.isClass;
      this.children = struct.children;
      this.declaredMethods = struct.declaredMethods;
      this.referencedMethods = struct.referencedMethods;
      this.declaredFields = struct.declaredFields;
      this.referencedFields = struct.referencedFields;
    }

    public Builder name(String name) {
      this.name = name;
      return this;
    }

    public Builder isClass(Boolean isClass) {
      this.isClass = isClass;
      return this;
    }

    public Builder children(Map<String, PackageTree> children) {
      this.children = children;
      return this;
    }

    public Builder declaredMethods(Set<MethodRef> declaredMethods) {
      this.declaredMethods = declaredMethods;
      return this;
    }

    public Builder referencedMethods(Set<MethodRef> referencedMethods) {
      this.referencedMethods = referencedMethods;
      return this;
    }

    public Builder declaredFields(Set<FieldRef> declaredFields) {
      this.declaredFields = declaredFields;
      return this;
    }

    public Builder referencedFields(Set<FieldRef> referencedFields) {
      this.referencedFields = referencedFields;
      return this;
    }

    @Override
    public PackageTree build() {
      return new PackageTree(this);
    }

    /**
     * Clears every field to null so the builder can be handed again to the two-argument read()
     * without carrying values over from the previous node.
     */
    public void reset() {
      this.name = null;
      this.isClass = null;
      this.children = null;
      this.declaredMethods = null;
      this.referencedMethods = null;
      this.declaredFields = null;
      this.referencedFields = null;
    }
  }

  /**
   * Pairs each field id with a fixed wire type: 1 name string, 2 isClass bool, 3 children map of
   * string to struct, 4 and 5 method sets, 6 and 7 field sets; read() accepts a field only when
   * both id and type match.
   */
  private static final class PackageTreeAdapter implements Adapter<PackageTree, Builder> {
    @Override
    public void write(Protocol protocol, PackageTree struct) throws IOException {
      protocol.writeStructBegin("PackageTree");
      // Each field is written only when non-null, so an absent field takes no space in the stream
      // and reads back as null.
      if (struct.name != null) {
        protocol.writeFieldBegin("name", 1, TType.STRING);
        protocol.writeString(struct.name);
        protocol.writeFieldEnd();
      }
      if (struct.isClass != null) {
        protocol.writeFieldBegin("isClass", 2, TType.BOOL);
        // isClass is unboxed here; the null check above keeps that from throwing.
        protocol.writeBool(struct.isClass);
        protocol.writeFieldEnd();
      }
      if (struct.children != null) {
        protocol.writeFieldBegin("children", 3, TType.MAP);
        // The declared count must equal the number of entries written, since the reader loops
        // exactly that many times; each entry is the key string followed by the child node encoded
        // recursively.
        protocol.writeMapBegin(TType.STRING, TType.STRUCT, struct.children.size());
        for (Map.Entry<String, PackageTree> entry : struct.children.entrySet()) {
          protocol.writeString(entry.getKey());
          PackageTree.ADAPTER.write(protocol, entry.getValue());
        }
        protocol.writeMapEnd();
        protocol.writeFieldEnd();
      }
      if (struct.declaredMethods != null) {
        protocol.writeFieldBegin("declaredMethods", 4, TType.SET);
        // The set header carries the element type and count, and each element is encoded through
        // MethodRef.ADAPTER.
        protocol.writeSetBegin(TType.STRUCT, struct.declaredMethods.size());
        for (MethodRef method : struct.declaredMethods) {
          MethodRef.ADAPTER.write(protocol, method);
        }
        protocol.writeSetEnd();
        protocol.writeFieldEnd();
      }
      if (struct.referencedMethods != null) {
        protocol.writeFieldBegin("referencedMethods", 5, TType.SET);
        protocol.writeSetBegin(TType.STRUCT, struct.referencedMethods.size());
        for (MethodRef method : struct.referencedMethods) {
          MethodRef.ADAPTER.write(protocol, method);
        }
        protocol.writeSetEnd();
        protocol.writeFieldEnd();
      }
      if (struct.declaredFields != null) {
        protocol.writeFieldBegin("declaredFields", 6, TType.SET);
        // Same layout as the method sets, with elements encoded through FieldRef.ADAPTER.
        protocol.writeSetBegin(TType.STRUCT, struct.declaredFields.size());
        for (FieldRef fieldRef : struct.declaredFields) {
          FieldRef.ADAPTER.write(protocol, fieldRef);
        }
        protocol.writeSetEnd();
        protocol.writeFieldEnd();
      }
      if (struct.referencedFields != null) {
        protocol.writeFieldBegin("referencedFields", 7, TType.SET);
        protocol.writeSetBegin(TType.STRUCT, struct.referencedFields.size());
        for (FieldRef fieldRef : struct.referencedFields) {
          FieldRef.ADAPTER.write(protocol, fieldRef);
        }
        protocol.writeSetEnd();
        protocol.writeFieldEnd();
      }
      // The stop marker ends the field list; read() loops until it sees TType.STOP.
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }

    @Override
    public PackageTree read(Protocol protocol, Builder builder) throws IOException {
      // Reads fields in whatever order they arrive until the stop marker; each case checks the
      // wire type against the expected one and skips the value on a mismatch, as the default case
      // does for unknown ids.
      protocol.readStructBegin();
      while (true) {
        FieldMetadata field = protocol.readFieldBegin();
        // TType.STOP is the stop marker written by write(), so the loop ends here.
        if (field.typeId == TType.STOP) {
          break;
        }
        switch (field.fieldId) {
          case 1:
            if (field.typeId == TType.STRING) {
              String name = protocol.readString();
              builder.name(name);
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          case 2:
            if (field.typeId == TType.BOOL) {
              Boolean isClass = protocol.readBool();
              builder.isClass(isClass);
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          case 3:
            if (field.typeId == TType.MAP) {
              MapMetadata mapMetadata = protocol.readMapBegin();
              // Presizes from the count in the map header and reads exactly that many key/child
              // pairs; a repeated key keeps the last child read.
              Map<String, PackageTree> children = new HashMap<String, PackageTree>(mapMetadata.size);
              for (int i = 0; i < mapMetadata.size; i++) {
                String key = protocol.readString();
                PackageTree value = PackageTree.ADAPTER.read(protocol);
                children.put(key, value);
              }
              protocol.readMapEnd();
              builder.children(children);
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          case 4:
            if (field.typeId == TType.SET) {
              SetMetadata setMetadata = protocol.readSetBegin();
              // Repeated elements in the stream collapse into one, since they are added to a
              // HashSet using MethodRef's equality.
              Set<MethodRef> declaredMethods = new HashSet<MethodRef>(setMetadata.size);
              for (int i = 0; i < setMetadata.size; i++) {
                MethodRef method = MethodRef.ADAPTER.read(protocol);
                declaredMethods.add(method);
              }
              protocol.readSetEnd();
              builder.declaredMethods(declaredMethods);
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          case 5:
            if (field.typeId == TType.SET) {
              SetMetadata setMetadata = protocol.readSetBegin();
              Set<MethodRef> referencedMethods = new HashSet<MethodRef>(setMetadata.size);
              for (int i = 0; i < setMetadata.size; i++) {
                MethodRef method = MethodRef.ADAPTER.read(protocol);
                referencedMethods.add(method);
              }
              protocol.readSetEnd();
              builder.referencedMethods(referencedMethods);
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          case 6:
            if (field.typeId == TType.SET) {
              SetMetadata setMetadata = protocol.readSetBegin();
              Set<FieldRef> declaredFields = new HashSet<FieldRef>(setMetadata.size);
              for (int i = 0; i < setMetadata.size; i++) {
                FieldRef fieldRef = FieldRef.ADAPTER.read(protocol);
                declaredFields.add(fieldRef);
              }
              protocol.readSetEnd();
              builder.declaredFields(declaredFields);
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          case 7:
            if (field.typeId == TType.SET) {
              SetMetadata setMetadata = protocol.readSetBegin();
              Set<FieldRef> referencedFields = new HashSet<FieldRef>(setMetadata.size);
              for (int i = 0; i < setMetadata.size; i++) {
                FieldRef fieldRef = FieldRef.ADAPTER.read(protocol);
                referencedFields.add(fieldRef);
              }
              protocol.readSetEnd();
              builder.referencedFields(referencedFields);
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          default:
            ProtocolUtil.skip(protocol, field.typeId);
            break;
        }
        // Runs after every case, skipped ones included, closing the field before the next
        // readFieldBegin.
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();
      // Fields that never appeared keep whatever the builder already held, which is null for a
      // fresh builder, so a reused builder should be reset first.
      return builder.build();
    }

    @Override
    public PackageTree read(Protocol protocol) throws IOException {
      // Starts from an empty Builder so fields absent from the stream come out null.
      return read(protocol, new Builder());
    }
  }
}
