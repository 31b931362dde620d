/*
 * Pins down PrintOptions behaviour. It checks that getters return what was set and that an unset
 * teamCitySlug reads as null. It also checks that build() reports missing required properties and
 * that a null outputFormat is refused at once. Further tests show toBuilder() yields an
 * independent copy with value-based equals, hashCode and toString, and that Java serialization
 * gives back an equal object. The allSet() helper prepares a fully set builder that each test
 * builds from or extends.
 */
package com.getkeepsafe.dexcount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import org.junit.Test;

public class PrintOptionsTest {

    /**
     * Returns the builder unbuilt, so tests can add a slug first. The true and false values
     * alternate, so a getter wired to the wrong property would fail an assertion.
     */
    private static PrintOptions.Builder allSet() {
        return PrintOptions.builder()
                .setIncludeClasses(true)
                .setIncludeClassCount(false)
                .setIncludeMethodCount(true)
                .setIncludeFieldCount(false)
                .setIncludeTotalMethodCount(true)
                .setTeamCityIntegration(false)
                .setPrintHeader(true)
                .setOrderByMethodCount(false)
                .setMaxTreeDepth(3)
                .setMaxMethodCount(64000)
                .setPrintDeclarations(true)
                .setAndroidProject(false)
                .setVerbose(true)
                .setOutputFormat(OutputFormat.TREE);
    }

    @Test
    public void buildReturnsWhatWasSet() {
        PrintOptions options = allSet().build();

        assertTrue(options.getIncludeClasses());
        assertFalse(options.getIncludeClassCount());
        assertTrue(options.getIncludeMethodCount());
        assertFalse(options.getIncludeFieldCount());
        assertTrue(options.getIncludeTotalMethodCount());
        assertFalse(options.getTeamCityIntegration());
        // allSet() never sets the slug, so reading it gives null rather than throwing.
        assertNull(options.getTeamCitySlug());
        assertTrue(options.getPrintHeader());
        assertFalse(options.getOrderByMethodCount());
        assertEquals(3, options.getMaxTreeDepth());
        assertEquals(64000, options.getMaxMethodCount());
        assertTrue(options.getPrintDeclarations());
        assertFalse(options.isAndroidProject());
        assertTrue(options.isVerbose());
        assertEquals(OutputFormat.TREE, options.getOutputFormat());
    }

    @Test
    public void builderRejectsUnsetAndNullProperties() {
        // verbose and outputFormat are deliberately left unset.
        PrintOptions.Builder builder = PrintOptions.builder()
                .setIncludeClasses(true)
                .setIncludeClassCount(true)
                .setIncludeMethodCount(true)
                .setIncludeFieldCount(true)
                .setIncludeTotalMethodCount(true)
                .setTeamCityIntegration(true)
                .setPrintHeader(true)
                .setOrderByMethodCount(true)
                .setMaxTreeDepth(1)
                .setMaxMethodCount(1)
                .setPrintDeclarations(true)
                .setAndroidProject(true);

        IllegalStateException missing = assertThrows(IllegalStateException.class, builder::build);
        // The message lists the missing names separated by spaces, in the order the properties are
        // declared: verbose comes before outputFormat.
        assertEquals("Missing required properties: verbose outputFormat", missing.getMessage());
        // The null is rejected by the setter itself, before build() is reached.
        assertThrows(NullPointerException.class, () -> builder.setOutputFormat(null));
    }

    @Test
    public void toBuilderChangesOnlyTheCopy() {
        PrintOptions original = allSet().setTeamCitySlug("app").build();

        // Two builders come from the same original: one changes only the output format, the other
        // changes nothing.
        PrintOptions changed = original.toBuilder().setOutputFormat(OutputFormat.LIST).build();
        PrintOptions same = original.toBuilder().build();

        assertEquals(OutputFormat.LIST, changed.getOutputFormat());
        assertEquals(OutputFormat.TREE, original.getOutputFormat());
        assertNotEquals(original, changed);
        // same is a distinct instance, so these two checks show that equality and hashing go by
        // value.
        assertEquals(original, same);
        assertEquals(original.hashCode(), same.hashCode());
        // toString includes each property as name=value, here the slug set above.
        assertTrue(original.toString().contains("teamCitySlug=app"));
    }

    @Test
    public void serializationRoundTripGivesEqualOptions() throws Exception {
        PrintOptions options = allSet().setTeamCitySlug("app").build();

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream flushes it, so the byte array is complete before it is read back.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(options);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            // readObject returns a separate instance that must still equal the original by value.
            assertEquals(options, in.readObject());
        }
    }
}
