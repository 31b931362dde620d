/*
 * Holds a method reference: three nullable strings for declaring class, return type and name, plus
 * a nullable ordered list of argument type names. It converts to and from a Thrift struct through
 * a Thrifty Protocol. Values are made through Builder, and Builder(MethodRef) preloads an existing
 * value. The nested adapter writes non-null fields under ids 1 to 4, sending the list as a Thrift
 * list of strings. It reads field headers until the stop marker, collecting values into a builder.
 * equals and hashCode cover all four fields null-safely, so equal refs collapse in a HashSet, and
 * argument order is significant.
 */
package com.getkeepsafe.dexcount.thrift;

import com.microsoft.thrifty.Adapter;
import com.microsoft.thrifty.Struct;
import com.microsoft.thrifty.StructBuilder;
import com.microsoft.thrifty.TType;
import com.microsoft.thrifty.protocol.FieldMetadata;
import com.microsoft.thrifty.protocol.ListMetadata;
import com.microsoft.thrifty.protocol.Protocol;
import com.microsoft.thrifty.util.ProtocolUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A method that a class declares or references.
 */
public final class MethodRef implements Struct {
  /**
   * Single shared adapter. It keeps no state, so one instance serves every call.
   */
  public static final Adapter<MethodRef, Builder> ADAPTER = new MethodRefAdapter();

  public final String declaringClass;

  public final String returnType;

  public final String methodName;

  public final List<String> argumentTypes;

  private MethodRef(Builder builder) {
    this.declaringClass = builder.declaringClass;
    this.returnType = builder.returnType;
    this.methodName = builder.methodName;
    // Wraps the builder's list in a read-only view rather than copying it. A null list stays null,
    // which keeps "no argument list" distinct from an empty one.
    this.argumentTypes = builder.argumentTypes == null ? null : Collections.unmodifiableList(builder.argumentTypes);
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    if (other == null) return false;
    if (!(other instanceof MethodRef)) return false;
    MethodRef that = (MethodRef) other;
    // Null-safe comparison of each field. The lists compare element by element in order, so (int,
    // String) differs from (String, int), and an empty list differs from null.
    return  ((this.declaringClass == that.declaringClass) || (this.declaringClass != null && this.declaringClass.equals(that.declaringClass)))
         && ((this.returnType == that.returnType) || (this.returnType != null && this.returnType.equals(that.returnType)))
         && ((this.methodName == that.methodName) || (this.methodName != null && this.methodName.equals(that.methodName)))
         && ((this.argumentTypes == that.argumentTypes) || (this.argumentTypes != null && this.argumentTypes.equals(that.argumentTypes)));
  }

  @Override
  public int hashCode() {
    // Same mixing as FieldRef, with a fourth round for the list. For each field it XORs in the
    // field's hash (0 for null), then multiplies by the constant, with overflow wrapping.
    int code = 16777619;
    code ^= (this.declaringClass == null) ? 0 : this.declaringClass.hashCode();
    code *= 0x811c9dc5;
    code ^= (this.returnType == null) ? 0 : this.returnType.hashCode();
    code *= 0x811c9dc5;
    code ^= (this.methodName == null) ? 0 : this.methodName.hashCode();
    code *= 0x811c9dc5;
    code ^= (this.argumentTypes == null) ? 0 : this.argumentTypes.hashCode();
    code *= 0x811c9dc5;
    return code;
  }

  @Override
  public String toString() {
    return "MethodRef{"
         + "declaringClass=" + this.declaringClass
         + ", returnType=" + this.returnType
         + ", methodName=" + this.methodName
         + ", argumentTypes=" + this.argumentTypes
         + "}";
  }

  /**
   * Delegates to ADAPTER, so the instance method and ADAPTER.write produce identical output.
   */
  public void write(Protocol protocol) throws IOException {
    ADAPTER.write(protocol, this);
  }

  public static final class Builder implements StructBuilder<MethodRef> {
    private String declaringClass;

    private String returnType;

    private String methodName;

    private List<String> argumentTypes;

    public Builder() {
    }

    public Builder(MethodRef struct) {
      this.declaringClass = struct.declaringClass;
      this.returnType = struct.returnType;
      this.methodName = struct.methodName;
      // Takes over the existing read-only list as is. A later build() wraps it again, so it
      // remains unmodifiable.
      this.argumentTypes = struct.argumentTypes;
    }

    public Builder declaringClass(String declaringClass) {
      this.declaringClass = declaringClass;
      return this;
    }

    public Builder returnType(String returnType) {
      this.returnType = returnType;
      return this;
    }

    public Builder methodName(String methodName) {
      this.methodName = methodName;
      return this;
    }

    /**
     * The builder stores the caller's list without copying it. The built MethodRef's view reflects
     * that list's contents.
     */
    public Builder argumentTypes(List<String> argumentTypes) {
      this.argumentTypes = argumentTypes;
      return this;
    }

    @Override
    public MethodRef build() {
      return new MethodRef(this);
    }

    /**
     * Nulls every property so the builder can be reused for another read or build.
     */
    public void reset() {
      this.declaringClass = null;
      this.returnType = null;
      this.methodName = null;
      this.argumentTypes = null;
    }
  }

  private static final class MethodRefAdapter implements Adapter<MethodRef, Builder> {
    @Override
    public void write(Protocol protocol, MethodRef struct) throws IOException {
      protocol.writeStructBegin("MethodRef");
      if (struct.declaringClass != null) {
        protocol.writeFieldBegin("declaringClass", 1, TType.STRING);
        protocol.writeString(struct.declaringClass);
        protocol.writeFieldEnd();
      }
      if (struct.returnType != null) {
        protocol.writeFieldBegin("returnType", 2, TType.STRING);
        protocol.writeString(struct.returnType);
        protocol.writeFieldEnd();
      }
      if (struct.methodName != null) {
        protocol.writeFieldBegin("methodName", 3, TType.STRING);
        protocol.writeString(struct.methodName);
        protocol.writeFieldEnd();
      }
      // A method with no arguments but an empty list still writes field 4, with size 0. A null
      // list writes nothing.
      if (struct.argumentTypes != null) {
        protocol.writeFieldBegin("argumentTypes", 4, TType.LIST);
        // The element type and count go first; the reader relies on the count to know how many
        // strings follow. For run(int) the count is 1, followed by "int".
        protocol.writeListBegin(TType.STRING, struct.argumentTypes.size());
        for (String argumentType : struct.argumentTypes) {
          protocol.writeString(argumentType);
        }
        protocol.writeListEnd();
        protocol.writeFieldEnd();
      }
      // Terminates the struct, so the reader's loop stops here.
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }

    @Override
    public MethodRef read(Protocol protocol, Builder builder) throws IOException {
      // The given builder is not cleared, so any value it already holds remains for ids the input
      // lacks.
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
              // A known id with an unexpected type is skipped whole, leaving that property unset
              // and the stream aligned.
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          case 2:
            if (field.typeId == TType.STRING) {
              String returnType = protocol.readString();
              builder.returnType(returnType);
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          case 3:
            if (field.typeId == TType.STRING) {
              String methodName = protocol.readString();
              builder.methodName(methodName);
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          case 4:
            if (field.typeId == TType.LIST) {
              ListMetadata listMetadata = protocol.readListBegin();
              // Sized from the header count. A count of 0 gives an empty list, not null.
              List<String> argumentTypes = new ArrayList<String>(listMetadata.size);
              // Reads exactly the announced number of strings, so the following readListEnd lines
              // up with the list's end.
              for (int i = 0; i < listMetadata.size; i++) {
                String argumentType = protocol.readString();
                argumentTypes.add(argumentType);
              }
              protocol.readListEnd();
              builder.argumentTypes(argumentTypes);
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          default:
            // Unknown ids are skipped, so extra fields in the input do not stop the read.
            ProtocolUtil.skip(protocol, field.typeId);
            break;
        }
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();
      return builder.build();
    }

    @Override
    public MethodRef read(Protocol protocol) throws IOException {
      // A fresh builder means each property missing from the input comes out null.
      return read(protocol, new Builder());
    }
  }
}
