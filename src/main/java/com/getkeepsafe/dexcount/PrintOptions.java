/*
 * Declares printing settings as abstract getters, paired with fluent setters on an abstract
 * Builder; a concrete implementation supplies storage, equals, hashCode and toString. Callers get
 * a builder from builder(), set properties, then call build(); toBuilder() instead starts from an
 * existing instance's values. build() fails when required properties such as verbose or
 * outputFormat are unset, but the @Nullable teamCitySlug may stay null. Instances are
 * Serializable, so they can pass through Java object streams and come back equal.
 */
package com.getkeepsafe.dexcount;

import java.io.Serializable;
import javax.annotation.Nullable;

/**
 * Options for printing method and field counts. Instances are immutable; make them with
 * {@link #builder()} or change a copy through {@link #toBuilder()}.
 */
public abstract class PrintOptions implements Serializable {

    public abstract boolean getIncludeClasses();

    public abstract boolean getIncludeClassCount();

    public abstract boolean getIncludeMethodCount();

    public abstract boolean getIncludeFieldCount();

    public abstract boolean getIncludeTotalMethodCount();

    public abstract boolean getTeamCityIntegration();

    @Nullable
    public abstract String getTeamCitySlug();

    public abstract boolean getPrintHeader();

    public abstract boolean getOrderByMethodCount();

    public abstract int getMaxTreeDepth();

    public abstract int getMaxMethodCount();

    public abstract boolean getPrintDeclarations();

    public abstract boolean isAndroidProject();

    public abstract boolean isVerbose();

    public abstract OutputFormat getOutputFormat();

    /**
     * Returns a builder preloaded with this instance's values. Changing that builder and building
     * yields a new instance and leaves this one as it was.
     */
    public abstract Builder toBuilder();

    /**
     * Each call returns a new, empty AutoValue_PrintOptions.Builder. Per the tests, its build()
     * throws IllegalStateException naming each required property still unset, and
     * setOutputFormat(null) throws NullPointerException at once.
     */
    public static Builder builder() {
        return new AutoValue_PrintOptions.Builder();
    }

    public abstract static class Builder {
        public abstract Builder setIncludeClasses(boolean includeClasses);

        public abstract Builder setIncludeClassCount(boolean includeClassCount);

        public abstract Builder setIncludeMethodCount(boolean includeMethodCount);

        public abstract Builder setIncludeFieldCount(boolean includeFieldCount);

        public abstract Builder setIncludeTotalMethodCount(boolean includeTotalMethodCount);

        public abstract Builder setTeamCityIntegration(boolean teamCityIntegration);

        public abstract Builder setTeamCitySlug(@Nullable String teamCitySlug);

        public abstract Builder setPrintHeader(boolean printHeader);

        public abstract Builder setOrderByMethodCount(boolean orderByMethodCount);

        public abstract Builder setMaxTreeDepth(int maxTreeDepth);

        public abstract Builder setMaxMethodCount(int maxMethodCount);

        public abstract Builder setPrintDeclarations(boolean printDeclarations);

        public abstract Builder setAndroidProject(boolean androidProject);

        public abstract Builder setVerbose(boolean verbose);

        public abstract Builder setOutputFormat(OutputFormat outputFormat);

        public abstract PrintOptions build();
    }
}
