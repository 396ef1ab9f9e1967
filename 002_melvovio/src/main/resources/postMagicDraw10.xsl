<?xml version="1.0" encoding="UTF-8"?>
<!-- Turns the MagicDraw compartment references that PreProcessor made back into xmi.value attributes. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="@*|node()">
    <xsl:copy><xsl:apply-templates select="@*|node()"/></xsl:copy>
  </xsl:template>
  <xsl:template match="compartment/@xmi.idref">
    <xsl:attribute name="xmi.value"><xsl:value-of select="."/></xsl:attribute>
  </xsl:template>
</xsl:stylesheet>
