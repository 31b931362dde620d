/*
 * Holds one immutable set of printing options (which counts to show, tree depth and method-count
 * limits, header and declaration printing, TeamCity settings and the output format) as a concrete
 * PrintOptions, with value-based equals, hashCode and toString. Instances are made only through
 * the nested Builder: a caller sets each property, then build checks that every required one was
 * set and passes the values to the private constructor. toBuilder goes the other way, copying a
 * finished instance's values into a fresh Builder so that a changed copy can be built while the
 * original stays as it was. Only teamCitySlug may be absent (null), and outputFormat is rejected
 * as null both by its setter and by build.
 */
package com.getkeepsafe.dexcount;

import javax.annotation.Nullable;

final class AutoValue_PrintOptions extends PrintOptions {

    /**
     * All fields are final and assigned once in the constructor, so an instance's values never
     * change after build returns it, and each getter below simply returns its field.
     */
    private final boolean includeClasses;
    private final boolean includeClassCount;
    private final boolean includeMethodCount;
    private final boolean includeFieldCount;
    private final boolean includeTotalMethodCount;
    private final boolean teamCityIntegration;
    /**
     * This is the one property allowed to be null, and equals, hashCode and toString each handle
     * that case explicitly.
     */
    private final String teamCitySlug;
    private final boolean printHeader;
    private final boolean orderByMethodCount;
    private final int maxTreeDepth;
    private final int maxMethodCount;
    private final boolean printDeclarations;
    private final boolean androidProject;
    private final boolean verbose;
    private final OutputFormat outputFormat;
    private static final long serialVersionUID = -1L;

    /**
     * The constructor is private, and its only caller here is Builder.build, which calls it only
     * after its missing-property check passes. The primitive parameters receive unboxed Builder
     * values that the check has already confirmed are non-null.
     */
    private AutoValue_PrintOptions(
            boolean includeClasses,
            boolean includeClassCount,
            boolean includeMethodCount,
            boolean includeFieldCount,
            boolean includeTotalMethodCount,
            boolean teamCityIntegration,
            @Nullable String teamCitySlug,
            boolean printHeader,
            boolean orderByMethodCount,
            int maxTreeDepth,
            int maxMethodCount,
            boolean printDeclarations,
            boolean androidProject,
            boolean verbose,
            OutputFormat outputFormat) {
        this.includeClasses = includeClasses;
        this.includeClassCount = includeClassCount;
        this.includeMethodCount = includeMethodCount;
        this.includeFieldCount = includeFieldCount;
        this.includeTotalMethodCount = includeTotalMethodCount;
        this.teamCityIntegration = teamCityIntegration;
        this.teamCitySlug = teamCitySlug;
        this.printHeader = printHeader;
        this.orderByMethodCount = orderByMethodCount;
        this.maxTreeDepth = maxTreeDepth;
        this.maxMethodCount = maxMethodCount;
        this.printDeclarations = printDeclarations;
        this.androidProject = androidProject;
        this.verbose = verbose;
        this.outputFormat = outputFormat;
    }

    @Override
    public boolean getIncludeClasses() {
        return includeClasses;
    }

    @Override
    public boolean getIncludeClassCount() {
        return includeClassCount;
    }

    @Override
    public boolean getIncludeMethodCount() {
        return includeMethodCount;
    }

    @Override
    public boolean getIncludeFieldCount() {
        return includeFieldCount;
    }

    @Override
    public boolean getIncludeTotalMethodCount() {
        return includeTotalMethodCount;
    }

    @Override
    public boolean getTeamCityIntegration() {
        return teamCityIntegration;
    }

    /**
     * Callers must handle a missing slug, because the Builder never fills in a default for it.
     */
    @Nullable
    @Override
    public String getTeamCitySlug() {
        return teamCitySlug;
    }

    @Override
    public boolean getPrintHeader() {
        return printHeader;
    }

    @Override
    public boolean getOrderByMethodCount() {
        return orderByMethodCount;
    }

    @Override
    public int getMaxTreeDepth() {
        return maxTreeDepth;
    }

    @Override
    public int getMaxMethodCount() {
        return maxMethodCount;
    }

    @Override
    public boolean getPrintDeclarations() {
        return printDeclarations;
    }

    @Override
    public boolean isAndroidProject() {
        return androidProject;
    }

    @Override
    public boolean isVerbose() {
        return verbose;
    }

    @Override
    public OutputFormat getOutputFormat() {
        return outputFormat;
    }

    /**
     * Lists each property as a name=value pair in declaration order inside "PrintOptions{...}". A
     * null slug prints as the text null through string concatenation, and outputFormat prints
     * through its own toString.
     */
    @Override
    public String toString() {
        return "PrintOptions{"
                + "includeClasses=" + includeClasses + ", "
                + "includeClassCount=" + includeClassCount + ", "
                + "includeMethodCount=" + includeMethodCount + ", "
                + "includeFieldCount=" + includeFieldCount + ", "
                + "includeTotalMethodCount=" + includeTotalMethodCount + ", "
                + "teamCityIntegration=" + teamCityIntegration + ", "
                + "teamCitySlug=" + teamCitySlug + ", "
                + "printHeader=" + printHeader + ", "
                + "orderByMethodCount=" + orderByMethodCount + ", "
                + "maxTreeDepth=" + maxTreeDepth + ", "
                + "maxMethodCount=" + maxMethodCount + ", "
                + "printDeclarations=" + printDeclarations + ", "
                + "androidProject=" + androidProject + ", "
                + "verbose=" + verbose + ", "
                + "outputFormat=" + outputFormat
                + "}";
    }

    /**
     * Compares against any PrintOptions, not just this class, by reading the other object through
     * its getters. A different PrintOptions implementation holding the same values therefore
     * counts as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // instanceof is false for null, so equals(null) falls through to return false.
        if (o instanceof PrintOptions) {
            PrintOptions that = (PrintOptions) o;
            // Primitives are compared with ==. The slug comparison handles null, matching only
            // another null or an equal string. outputFormat uses equals, which works because build
            // ensures this side's value is non-null.
            return this.includeClasses == that.getIncludeClasses()
                    && this.includeClassCount == that.getIncludeClassCount()
                    && this.includeMethodCount == that.getIncludeMethodCount()
                    && this.includeFieldCount == that.getIncludeFieldCount()
                    && this.includeTotalMethodCount == that.getIncludeTotalMethodCount()
                    && this.teamCityIntegration == that.getTeamCityIntegration()
                    && (this.teamCitySlug == null ? that.getTeamCitySlug() == null : this.teamCitySlug.equals(that.getTeamCitySlug()))
                    && this.printHeader == that.getPrintHeader()
                    && this.orderByMethodCount == that.getOrderByMethodCount()
                    && this.maxTreeDepth == that.getMaxTreeDepth()
                    && this.maxMethodCount == that.getMaxMethodCount()
                    && this.printDeclarations == that.getPrintDeclarations()
                    && this.androidProject == that.isAndroidProject()
                    && this.verbose == that.isVerbose()
                    && this.outputFormat.equals(that.getOutputFormat());
        }
        return false;
    }

    /**
     * Folds the same fields that equals compares, in the same order, into one int, so two equal
     * instances of this class produce the same hash.
     */
    @Override
    public int hashCode() {
        int h$ = 1;
        // Each field step multiplies the running value by 1000003 and then XORs in that field's
        // contribution. Int multiplication wraps silently on overflow, so the result can be any
        // int, including a negative one. For example, the first two lines turn 1 into 1000003, and
        // with includeClasses true the next line gives 1000003 ^ 1231.
        h$ *= 1000003;
        // Booleans contribute 1231 for true and 1237 for false, the same values Boolean.hashCode
        // returns.
        h$ ^= includeClasses ? 1231 : 1237;
        h$ *= 1000003;
        h$ ^= includeClassCount ? 1231 : 1237;
        h$ *= 1000003;
        h$ ^= includeMethodCount ? 1231 : 1237;
        h$ *= 1000003;
        h$ ^= includeFieldCount ? 1231 : 1237;
        h$ *= 1000003;
        h$ ^= includeTotalMethodCount ? 1231 : 1237;
        h$ *= 1000003;
        h$ ^= teamCityIntegration ? 1231 : 1237;
        h$ *= 1000003;
        // A null slug contributes 0 in place of a hashCode call, which would throw on null.
        h$ ^= (teamCitySlug == null) ? 0 : teamCitySlug.hashCode();
        h$ *= 1000003;
        h$ ^= printHeader ? 1231 : 1237;
        h$ *= 1000003;
        h$ ^= orderByMethodCount ? 1231 : 1237;
        h$ *= 1000003;
        // The int limits are XORed in unchanged, so a maxTreeDepth of 0 leaves the running value
        // as it is at this step.
        h$ ^= maxTreeDepth;
        h$ *= 1000003;
        h$ ^= maxMethodCount;
        h$ *= 1000003;
        h$ ^= printDeclarations ? 1231 : 1237;
        h$ *= 1000003;
        h$ ^= androidProject ? 1231 : 1237;
        h$ *= 1000003;
        h$ ^= verbose ? 1231 : 1237;
        h$ *= 1000003;
        // outputFormat is never null in a built instance, so its hashCode is called directly.
        h$ ^= outputFormat.hashCode();
        return h$;
    }

    /**
     * Returns a builder preloaded with every value of this instance. Changing that builder and
     * calling build yields a new object and leaves this one untouched, since its fields are final.
     */
    @Override
    public PrintOptions.Builder toBuilder() {
        return new AutoValue_PrintOptions.Builder(this);
    }

    /**
     * The fields use boxed types so that null can mean "never set". This lets build tell an
     * omitted property apart from one set to false or 0.
     */
    static final class Builder extends PrintOptions.Builder {
        private Boolean includeClasses;
        private Boolean includeClassCount;
        private Boolean includeMethodCount;
        private Boolean includeFieldCount;
        private Boolean includeTotalMethodCount;
        private Boolean teamCityIntegration;
        /**
         * teamCitySlug stays null when unset, and build does not treat that as missing.
         */
        private String teamCitySlug;
        private Boolean printHeader;
        private Boolean orderByMethodCount;
        private Integer maxTreeDepth;
        private Integer maxMethodCount;
        private Boolean printDeclarations;
        private Boolean androidProject;
        private Boolean verbose;
        private OutputFormat outputFormat;
        /**
         * Starts with every property unset, so each required setter must be called before build
         * succeeds.
         */
        Builder() {
        }
        /**
         * Copies every getter of the source, including a null slug, so calling build on the result
         * succeeds with no further setter calls. Booleans and ints are boxed on the way in.
         */
        private Builder(PrintOptions source) {
            this.includeClasses = source.getIncludeClasses();
            this.includeClassCount = source.getIncludeClassCount();
            this.includeMethodCount = source.getIncludeMethodCount();
            this.includeFieldCount = source.getIncludeFieldCount();
            this.includeTotalMethodCount = source.getIncludeTotalMethodCount();
            this.teamCityIntegration = source.getTeamCityIntegration();
            this.teamCitySlug = source.getTeamCitySlug();
            this.printHeader = source.getPrintHeader();
            this.orderByMethodCount = source.getOrderByMethodCount();
            this.maxTreeDepth = source.getMaxTreeDepth();
            this.maxMethodCount = source.getMaxMethodCount();
            this.printDeclarations = source.getPrintDeclarations();
            this.androidProject = source.isAndroidProject();
            this.verbose = source.isVerbose();
            this.outputFormat = source.getOutputFormat();
        }
        /**
         * Each setter stores its value and returns this builder so calls can be chained. Calling a
         * setter twice keeps only the last value.
         */
        @Override
        public PrintOptions.Builder setIncludeClasses(boolean includeClasses) {
            this.includeClasses = includeClasses;
            return this;
        }
        @Override
        public PrintOptions.Builder setIncludeClassCount(boolean includeClassCount) {
            this.includeClassCount = includeClassCount;
            return this;
        }
        @Override
        public PrintOptions.Builder setIncludeMethodCount(boolean includeMethodCount) {
            this.includeMethodCount = includeMethodCount;
            return this;
        }
        @Override
        public PrintOptions.Builder setIncludeFieldCount(boolean includeFieldCount) {
            this.includeFieldCount = includeFieldCount;
            return this;
        }
        @Override
        public PrintOptions.Builder setIncludeTotalMethodCount(boolean includeTotalMethodCount) {
            this.includeTotalMethodCount = includeTotalMethodCount;
            return this;
        }
        @Override
        public PrintOptions.Builder setTeamCityIntegration(boolean teamCityIntegration) {
            this.teamCityIntegration = teamCityIntegration;
            return this;
        }
        /**
         * Accepts null, which clears a slug that was set earlier or copied from a source.
         */
        @Override
        public PrintOptions.Builder setTeamCitySlug(@Nullable String teamCitySlug) {
            this.teamCitySlug = teamCitySlug;
            return this;
        }
        @Override
        public PrintOptions.Builder setPrintHeader(boolean printHeader) {
            this.printHeader = printHeader;
            return this;
        }
        @Override
        public PrintOptions.Builder setOrderByMethodCount(boolean orderByMethodCount) {
            this.orderByMethodCount = orderByMethodCount;
            return this;
        }
        @Override
        public PrintOptions.Builder setMaxTreeDepth(int maxTreeDepth) {
            this.maxTreeDepth = maxTreeDepth;
            return this;
        }
        @Override
        public PrintOptions.Builder setMaxMethodCount(int maxMethodCount) {
            this.maxMethodCount = maxMethodCount;
            return this;
        }
        @Override
        public PrintOptions.Builder setPrintDeclarations(boolean printDeclarations) {
            this.printDeclarations = printDeclarations;
            return this;
        }
        @Override
        public PrintOptions.Builder setAndroidProject(boolean androidProject) {
            this.androidProject = androidProject;
            return this;
        }
        @Override
        public PrintOptions.Builder setVerbose(boolean verbose) {
            this.verbose = verbose;
            return this;
        }
        /**
         * Rejects null immediately, so the error surfaces at the faulty call rather than later in
         * build.
         */
        @Override
        public PrintOptions.Builder setOutputFormat(OutputFormat outputFormat) {
            if (outputFormat == null) {
                throw new NullPointerException("Null outputFormat");
            }
            this.outputFormat = outputFormat;
            return this;
        }
        /**
         * Checks the required properties in a fixed order and gathers every unset one before
         * failing, so a single exception names them all.
         */
        @Override
        public PrintOptions build() {
            // Each missing name is appended with a leading space. A builder with everything set
            // except maxTreeDepth and verbose therefore fails with "Missing required properties:
            // maxTreeDepth verbose".
            String missing = "";
            if (this.includeClasses == null) {
                missing += " includeClasses";
            }
            if (this.includeClassCount == null) {
                missing += " includeClassCount";
            }
            if (this.includeMethodCount == null) {
                missing += " includeMethodCount";
            }
            if (this.includeFieldCount == null) {
                missing += " includeFieldCount";
            }
            if (this.includeTotalMethodCount == null) {
                missing += " includeTotalMethodCount";
            }
            if (this.teamCityIntegration == null) {
                missing += " teamCityIntegration";
            }
            if (this.printHeader == null) {
                missing += " printHeader";
            }
            if (this.orderByMethodCount == null) {
                missing += " orderByMethodCount";
            }
            if (this.maxTreeDepth == null) {
                missing += " maxTreeDepth";
            }
            if (this.maxMethodCount == null) {
                missing += " maxMethodCount";
            }
            if (this.printDeclarations == null) {
                missing += " printDeclarations";
            }
            if (this.androidProject == null) {
                missing += " androidProject";
            }
            if (this.verbose == null) {
                missing += " verbose";
            }
            if (this.outputFormat == null) {
                missing += " outputFormat";
            }
            // An empty string means every required property was set. Otherwise build fails with
            // IllegalStateException and no instance is created.
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // Passing the boxed fields to the primitive parameters unboxes them, and the checks
            // above guarantee none is null, so no NullPointerException can arise here. The builder
            // keeps its values afterwards, so it can be changed and built again.
            return new AutoValue_PrintOptions(
                    this.includeClasses,
                    this.includeClassCount,
                    this.includeMethodCount,
                    this.includeFieldCount,
                    this.includeTotalMethodCount,
                    this.teamCityIntegration,
                    this.teamCitySlug,
                    this.printHeader,
                    this.orderByMethodCount,
                    this.maxTreeDepth,
                    this.maxMethodCount,
                    this.printDeclarations,
                    this.androidProject,
                    this.verbose,
                    this.outputFormat);
        }
    }

}
