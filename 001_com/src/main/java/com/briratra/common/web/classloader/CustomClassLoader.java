/*
 * Class loader that lets classes under custom/ on the parent's classpath stand in for classes of
 * the com.briratra, org.hibernate and org.apache.struts packages. Every loadClass call goes to
 * uloadClass. For those packages, uloadClass first looks for a custom copy (com.briratra mapped to
 * custom/com/ovt), rewrites its bytecode back to the original names and defines it in this loader.
 * Without a custom copy, _loadClass defines the packaged bytes here instead, and any exception
 * falls back to ordinary parent delegation. Resource lookups likewise try a custom/-prefixed name
 * before the plain one, and one shared instance is reached through getInstance.
 */
package com.briratra.common.web.classloader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;

import org.objectweb.asm.Attribute;
import org.objectweb.asm.ClassAdapter;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.CodeAdapter;
import org.objectweb.asm.CodeVisitor;
import org.objectweb.asm.Constants;
import org.objectweb.asm.Label;

public class CustomClassLoader
  extends ClassLoader
{
  /**
   * Built when the class initialises, with the loader of this class as parent, so getParent() in
   * the resource methods is that loader.
   */
  private static CustomClassLoader instance = new CustomClassLoader(CustomClassLoader.class.getClassLoader());
  
  public static CustomClassLoader getInstance()
  {
    return instance;
  }
  
  protected CustomClassLoader(ClassLoader parent)
  {
    super(parent);
  }
  
  /**
   * Every load goes through uloadClass, so a custom copy takes the place of the packaged class.
   */
  protected Class<?> loadClass(String name, boolean resolve)
    throws ClassNotFoundException
  {
    return uloadClass(name, resolve);
  }
  
  /**
   * Defines the packaged bytes of a class with one of the three prefixes in this loader rather
   * than the parent, so classes it references are again requested through this loader. uloadClass
   * calls it only after findLoadedClass found nothing for the name.
   */
  private Class<?> _loadClass(String name, boolean resolve)
    throws ClassNotFoundException
  {
    if ((name.startsWith("com.briratra.")) || (name.startsWith("org.hibernate.")) || (name.startsWith("org.apache.struts."))) {
      try
      {
        Class<?> c = null;
        // Example: com.briratra.a.B becomes /com/briratra/a/B.class; the form with a leading slash
        // is tried first, then the one without.
        String customClassResource = "/" + name.replace(".", "/") + ".class";
        URL resource = super.getResource(customClassResource);
        if (resource == null)
        {
          customClassResource = name.replace(".", "/") + ".class";
          resource = super.getResource(customClassResource);
        }
        // When neither path exists, resource is null and the resulting exception lands in the
        // catch, which leads to parent loading.
        Object contentObj = resource.getContent();
        if ((contentObj instanceof InputStream))
        {
          InputStream in = (InputStream)contentObj;
          
          ByteArrayOutputStream bos = new ByteArrayOutputStream();
          byte[] buffer = new byte[1024];
          int readBytes = 0;
          // Copies until read returns -1, whatever sizes the stream hands back per call.
          while ((readBytes = in.read(buffer, 0, 1024)) >= 0) {
            bos.write(buffer, 0, readBytes);
          }
          in.close();
          byte[] b = bos.toByteArray();
          c = defineClass(name, b, 0, b.length);
          if (resolve) {
            resolveClass(c);
          }
          return c;
        }
        return super.loadClass(name, resolve);
      }
      catch (Exception e) {}
    }
    return super.loadClass(name, resolve);
  }
  
  /**
   * Synchronized on this loader so the findLoadedClass check and the defineClass that follows
   * cannot interleave for the same name, which would make a second defineClass for that name fail.
   */
  protected synchronized Class<?> uloadClass(String name, boolean resolve)
    throws ClassNotFoundException
  {
    if ((!name.startsWith("com.briratra.")) && (!name.startsWith("org.hibernate.")) && (!name.startsWith("org.apache.struts."))) {
      return super.loadClass(name, resolve);
    }
    // A class defined here earlier is returned as is, without reading its custom copy again.
    Class<?> c = findLoadedClass(name);
    if (c == null)
    {
      // Example: com.briratra.common.web.SendNotify becomes
      // /custom/com/ovt/common/web/SendNotify.class, while an org.hibernate or org.apache.struts
      // name just gains custom/ in front. super.getResource is ClassLoader's own lookup, not this
      // class's override, so the custom/ prefix is added here by hand.
      String customClassResource = "/" + ("custom." + name).replace("custom.com.briratra.", "custom.com.ovt.").replace(".", "/") + ".class";
      
      URL resource = super.getResource(customClassResource);
      if (resource == null)
      {
        customClassResource = (("custom." + name).replace("custom.com.briratra.", "custom.com.ovt.").replace(".", "/") + ".class");
        resource = super.getResource(customClassResource);
      }
      // No custom copy exists, so the packaged class is defined here by _loadClass.
      if (resource == null) {
        return _loadClass(name, resolve);
      }
      try
      {
        Object contentObj = resource.getContent();
        if (!(contentObj instanceof InputStream)) {
          return super.loadClass(name, resolve);
        }
        InputStream in = (InputStream)contentObj;
        
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int readBytes = 0;
        while ((readBytes = in.read(buffer, 0, 1024)) >= 0) {
          bos.write(buffer, 0, readBytes);
        }
        in.close();
        byte[] b = bos.toByteArray();
        
        // Rewrites references to "custom/com/ovt/" back to "com/briratra/" in the loaded bytecode
        ClassWriter cw = new ClassWriter(true);
        // Each override passes its event on to the writer and changes only names and descriptors
        // containing custom/com/ovt/. The other arguments, such as labels, constants, opcodes and
        // attributes, pass through unchanged.
        ClassAdapter ca = new ClassAdapter(cw)
        {
          public void visit(int version, int access, String name, String superName, String[] interfaces, String sourceFile)
          {
            // The interface names are rewritten in place in the array ASM hands in.
            if (interfaces != null) {
              for (int i = 0; i < interfaces.length; i++) {
                interfaces[i] = interfaces[i].replace("custom/com/ovt/", "com/briratra/");
              }
            }
            // Rewrites the class's own name and its super class, so that a custom class can extend
            // another custom class. ASM 1.5 drops the StackMapTable frames that class files from
            // Java 6 on are verified by, so the class is marked as Java 5, verified without them.
            super.visit(Math.min(version, Constants.V1_5), access, name.replace("custom/com/ovt/", "com/briratra/"), superName.replace("custom/com/ovt/", "com/briratra/"), interfaces, sourceFile);
          }
          
          public void visitInnerClass(String name, String outerName, String innerName, int access)
          {
            // An anonymous or local class has no outerName, and an anonymous one no innerName.
            super.visitInnerClass(name, outerName == null ? null : outerName.replace("custom/com/ovt/", "com/briratra/"), innerName == null ? null : innerName.replace("custom/com/ovt/", "com/briratra/"), access);
          }
          
          // Both the name and the type are rewritten, so a field of type Lcustom/com/ovt/a/B; ends
          // up as Lcom/briratra/a/B;.
          public void visitField(int access, String name, String desc, Object value, Attribute attrs)
          {
            super.visitField(access, name.replace("custom/com/ovt/", "com/briratra/"), desc.replace("custom/com/ovt/", "com/briratra/"), value, attrs);
          }
          
          public void visitAttribute(Attribute attr)
          {
            super.visitAttribute(attr);
          }
          
          public void visitEnd()
          {
            super.visitEnd();
          }
          
          // Exception names are rewritten in place. The method body is then routed through a
          // CodeAdapter, so type, field, method and multi-array instructions get the same rewrite.
          public CodeVisitor visitMethod(int access, String name, String desc, String[] exceptions, Attribute attrs)
          {
            if (exceptions != null) {
              for (int i = 0; i < exceptions.length; i++) {
                exceptions[i] = exceptions[i].replace("custom/com/ovt/", "com/briratra/");
              }
            }
            CodeVisitor result = super.visitMethod(access, name.replace("custom/com/ovt/", "com/briratra/"), desc.replace("custom/com/ovt/", "com/briratra/"), exceptions, attrs);
            CodeAdapter w = new CodeAdapter(result)
            {
              public void visitInsn(int opcode)
              {
                super.visitInsn(opcode);
              }
              
              public void visitIntInsn(int opcode, int operand)
              {
                super.visitIntInsn(opcode, operand);
              }
              
              public void visitVarInsn(int opcode, int var)
              {
                super.visitVarInsn(opcode, var);
              }
              
              public void visitTypeInsn(int opcode, String desc)
              {
                // desc here is the internal name or array descriptor used by NEW, ANEWARRAY,
                // CHECKCAST and INSTANCEOF.
                super.visitTypeInsn(opcode, desc.replace("custom/com/ovt/", "com/briratra/"));
              }
              
              public void visitFieldInsn(int opcode, String owner, String name, String desc)
              {
                super.visitFieldInsn(opcode, owner.replace("custom/com/ovt/", "com/briratra/"), name, desc.replace("custom/com/ovt/", "com/briratra/"));
              }
              
              public void visitMethodInsn(int opcode, String owner, String name, String desc)
              {
                super.visitMethodInsn(opcode, owner.replace("custom/com/ovt/", "com/briratra/"), name, desc.replace("custom/com/ovt/", "com/briratra/"));
              }
              
              public void visitJumpInsn(int opcode, Label label)
              {
                super.visitJumpInsn(opcode, label);
              }
              
              public void visitLabel(Label label)
              {
                super.visitLabel(label);
              }
              
              public void visitLdcInsn(Object cst)
              {
                super.visitLdcInsn(cst);
              }
              
              public void visitIincInsn(int var, int increment)
              {
                super.visitIincInsn(var, increment);
              }
              
              public void visitTableSwitchInsn(int min, int max, Label dflt, Label[] labels)
              {
                super.visitTableSwitchInsn(min, max, dflt, labels);
              }
              
              public void visitLookupSwitchInsn(Label dflt, int[] keys, Label[] labels)
              {
                super.visitLookupSwitchInsn(dflt, keys, labels);
              }
              
              public void visitMultiANewArrayInsn(String desc, int dims)
              {
                super.visitMultiANewArrayInsn(desc.replace("custom/com/ovt/", "com/briratra/"), dims);
              }
              
              public void visitTryCatchBlock(Label start, Label end, Label handler, String type)
              {
                super.visitTryCatchBlock(start, end, handler, type);
              }
              
              public void visitMaxs(int maxStack, int maxLocals)
              {
                // The values passed here are recomputed anyway, since the writer was built with
                // true.
                super.visitMaxs(maxStack, maxLocals);
              }
              
              public void visitLocalVariable(String name, String desc, Label start, Label end, int index)
              {
                super.visitLocalVariable(name.replace("custom/com/ovt/", "com/briratra/"), desc.replace("custom/com/ovt/", "com/briratra/"), start, end, index);
              }
              
              public void visitLineNumber(int line, Label start)
              {
                super.visitLineNumber(line, start);
              }
              
              public void visitAttribute(Attribute attr)
              {
                super.visitAttribute(attr);
              }
            };
            return w;
          }
        };
        ClassReader cr = new ClassReader(b);
        
        // With true, ASM's reader skips debug information such as line numbers and local variable
        // names, so the defined class carries none.
        cr.accept(ca, true);
        b = cw.toByteArray();
        // defineClass needs the class name inside the bytes to equal name, which the rewrite gives
        // by turning custom/com/ovt/... back into com/briratra/....
        c = defineClass(name, b, 0, b.length);
      }
      catch (Exception e)
      {
        // Any exception while reading or rewriting falls back to parent delegation for the
        // original name.
        return super.loadClass(name, resolve);
      }
    }
    // Resolution applies both to a class found by findLoadedClass and to one just defined.
    if (resolve) {
      resolveClass(c);
    }
    return c;
  }
  
  /**
   * A name already under custom/ goes straight to the parent. Otherwise custom/ is put in front,
   * keeping any leading slash (/a/b.xml becomes /custom/a/b.xml, and a/b.xml becomes
   * custom/a/b.xml). The plain name is used only when the parent has no custom copy.
   */
  public URL getResource(String name)
  {
    if ((name.startsWith("/custom/")) || (name.startsWith("custom/"))) {
      return getParent().getResource(name);
    }
    String customName = name;
    if (customName.startsWith("/")) {
      customName = "/custom" + customName;
    } else {
      customName = "custom/" + customName;
    }
    URL customURL = getParent().getResource(customName);
    
    return customURL == null ? getParent().getResource(name) : customURL;
  }
  
  /**
   * Both lists are fetched from the parent up front. The returned enumeration yields every custom
   * URL before any plain one, so a caller taking the first match sees the custom copy.
   */
  public Enumeration<URL> getResources(String name)
    throws IOException
  {
    if ((name.startsWith("/custom/")) || (name.startsWith("custom/"))) {
      return getParent().getResources(name);
    }
    String customName = name;
    if (customName.startsWith("/")) {
      customName = "/custom" + customName;
    } else {
      customName = "custom/" + customName;
    }
    final Enumeration<URL> customURLs = getParent().getResources(customName);
    final Enumeration<URL> parentURLs = getParent().getResources(name);
    
    Enumeration<URL> result = new Enumeration<URL>()
    {
      public boolean hasMoreElements()
      {
        return (customURLs.hasMoreElements()) || (parentURLs.hasMoreElements());
      }
      
      public URL nextElement()
      {
        if (customURLs.hasMoreElements()) {
          return customURLs.nextElement();
        }
        if (parentURLs.hasMoreElements()) {
          return parentURLs.nextElement();
        }
        return null;
      }
    };
    return result;
  }
  
  /**
   * Same prefix rule as getResource, returning the custom stream when the parent has one.
   */
  public InputStream getResourceAsStream(String name)
  {
    if ((name.startsWith("/custom/")) || (name.startsWith("custom/"))) {
      return getParent().getResourceAsStream(name);
    }
    String customName = name;
    if (customName.startsWith("/")) {
      customName = "/custom" + customName;
    } else {
      customName = "custom/" + customName;
    }
    InputStream in = getParent().getResourceAsStream(customName);
    
    return in == null ? getParent().getResourceAsStream(name) : in;
  }
}
