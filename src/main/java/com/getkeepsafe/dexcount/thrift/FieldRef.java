/*
 * Holds a field reference as three nullable strings and converts it to and from a Thrift struct
 * through a Thrifty Protocol. Values come from Builder: build() hands the builder to the private
 * constructor, and Builder(FieldRef) preloads an existing value for editing. The nested adapter
 * writes each non-null string under ids 1 to 3, followed by a stop marker. It reads by looping
 * over field headers until that marker, filling a builder as it goes. equals and hashCode compare
 * all three strings null-safely, so instances work as HashSet elements.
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

/**
 * A field that a class declares or references.
 */
public final class FieldRef implements Struct {
  /**
   * One shared adapter. It keeps no state between calls, so a single instance serves every read
   * and write.
   */
  public static final Adapter<FieldRef, Builder> ADAPTER = new FieldRefAdapter();

  public final String declaringClass;

  public final String fieldType;

  public final String fieldName;

  /**
   * Takes the builder's current values, so later setter calls or reset() on that builder leave
   * this instance unchanged.
   */
  private FieldRef(Builder builder) {
    this.declaringClass = builder.declaringClass;
    this.fieldType = builder.fieldType;
    this.fieldName = builder.fieldName;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    if (other == null) return false;
    if (!(other instanceof FieldRef)) return false;
    FieldRef that = (FieldRef) other;
    // Each pair matches if both are the same reference, which covers both being null, or if equals
    // holds. A null on one side only makes the objects unequal.
    return  ((this.declaringClass == that.declaringClass) || (this.declaringClass != null && this.declaringClass.equals(that.declaringClass)))
         && ((this.fieldType == that.fieldType) || (this.fieldType != null && this.fieldType.equals(that.fieldType)))
         && ((this.fieldName == that.fieldName) || (this.fieldName != null && this.fieldName.equals(that.fieldName)));
  }

  @Override
  public int hashCode() {
    // Starts from a constant, then for each field XORs in its hash (0 for null) and multiplies by
    // a second constant, with int overflow wrapping. Field order matters, and objects that are
    // equal under equals always get the same hash.
    int code = 16777619;
    code ^= (this.declaringClass == null) ? 0 : this.declaringClass.hashCode();
    code *= 0x811c9dc5;
    code ^= (this.fieldType == null) ? 0 : this.fieldType.hashCode();
    code *= 0x811c9dc5;
    code ^= (this.fieldName == null) ? 0 : this.fieldName.hashCode();
    code *= 0x811c9dc5;
    return code;
  }

  @Override
  public String toString() {
    return "FieldRef{"
         + "declaringClass=" + this.declaringClass
         + ", fieldType=" + this.fieldType
         + ", fieldName=" + this.fieldName
         + "}";
  }

  public void write(Protocol protocol) throws IOException {
    ADAPTER.write(protocol, this);
  }

  public static final class Builder implements StructBuilder<FieldRef> {
    private String declaringClass;

    private String fieldType;

    private String fieldName;

    public Builder() {
    }

    public Builder(FieldRef struct) {
      this.declaringClass = struct.declaringClass;
      this.fieldType = struct.fieldType;
      this.fieldName = struct.fieldName;
    }

    public Builder declaringClass(String declaringClass) {
      this.declaringClass = declaringClass;
      return this;
    }

    public Builder fieldType(String fieldType) {
      this.fieldType = fieldType;
      return this;
    }

    public Builder fieldName(String fieldName) {
      this.fieldName = fieldName;
      return this;
    }

    @Override
    public FieldRef build() {
      return new FieldRef(this);
    }

    /**
     * Clears all three values so the builder can be reused, for example before passing it to
     * read(protocol, builder) again.
     */
    public void reset() {
      this.declaringClass = null;
      this.fieldType = null;
      this.fieldName = null;
    }
  }

  private static final class FieldRefAdapter implements Adapter<FieldRef, Builder> {
    @Override
    public void write(Protocol protocol, FieldRef struct) throws IOException {
      // Null strings are omitted entirely. A FieldRef with only fieldName "count" writes just
      // field 3, then the stop marker.
      protocol.writeStructBegin("FieldRef");
      if (struct.declaringClass != null) {
        protocol.writeFieldBegin("declaringClass", 1, TType.STRING);
        protocol.writeString(struct.declaringClass);
        protocol.writeFieldEnd();
      }
      if (struct.fieldType != null) {
        protocol.writeFieldBegin("fieldType", 2, TType.STRING);
        protocol.writeString(struct.fieldType);
        protocol.writeFieldEnd();
      }
      if (struct.fieldName != null) {
        protocol.writeFieldBegin("fieldName", 3, TType.STRING);
        protocol.writeString(struct.fieldName);
        protocol.writeFieldEnd();
      }
      // The stop marker is what ends the reader's loop; without it, reading would run into
      // whatever bytes follow.
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }

    @Override
    public FieldRef read(Protocol protocol, Builder builder) throws IOException {
      // The supplied builder is not cleared. Any value it already holds survives for ids absent
      // from the input.
      protocol.readStructBegin();
      while (true) {
        FieldMetadata field = protocol.readFieldBegin();
        if (field.typeId == TType.STOP) {
          break;
        }
        switch (field.fieldId) {
          case 1:
            if (field.typeId == TType.STRING) {
              String declaringClass = protocol.readString();
              builder.declaringClass(declaringClass);
            } else {
              // A known id with the wrong type is skipped whole, so the stream stays aligned and
              // that property stays unset.
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          case 2:
            if (field.typeId == TType.STRING) {
              String fieldType = protocol.readString();
              builder.fieldType(fieldType);
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          case 3:
            if (field.typeId == TType.STRING) {
              String fieldName = protocol.readString();
              builder.fieldName(fieldName);
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          default:
            // Unknown ids are skipped, so input carrying extra fields still reads.
            ProtocolUtil.skip(protocol, field.typeId);
            break;
        }
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();
      return builder.build();
    }

    @Override
    public FieldRef read(Protocol protocol) throws IOException {
      // A fresh builder means every property missing from the input comes out null.
      return read(protocol, new Builder());
    }
  }
}
