/*
 * Holds a library name and version as an immutable value, with equality, hashing and a readable
 * form all based on both fields.
 */
package app.version;

import app.util.StringUtils;

public final class LibraryVersion {
   public final String libraryName;
   public final String version;

   public LibraryVersion(String libraryName, String version) {
      this.libraryName = libraryName;
      // Only version is null-checked here, yet equals and hashCode call methods on libraryName as
      // well, so callers must also pass a non-null name.
      if (version != null) {
         this.version = version;
      } else {
         throw new NullPointerException("Null version");
      }
   }

   @Override
   public boolean equals(Object other) {
      if (other == this) {
         return true;
      } else {
         if (other instanceof LibraryVersion) {
            LibraryVersion that = (LibraryVersion)other;
            if (this.libraryName.equals(that.libraryName) && this.version.equals(that.version)) {
               return true;
            }
         }

         return false;
      }
   }

   @Override
   public int hashCode() {
      // Mixes the two hashes with the constant 1000003, so equal name/version pairs hash alike, as
      // equals requires.
      return (this.libraryName.hashCode() ^ 1000003) * 1000003 ^ this.version.hashCode();
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("LibraryVersion{libraryName=");
      builder.append(this.libraryName);
      builder.append(", version=");
      return StringUtils.appendAndBuild(builder, this.version, "}");
   }
}
