/*
 * Holds one course: identity fields set at construction, progress and state fields set afterwards,
 * and its lessons in temario. compareTo orders courses by their number of videos, so sorting a
 * list puts courses with fewer videos first. The lists start empty rather than null. setTemario
 * stores the given reference, so the caller and this course share that list.
 */
package com.jaldavio.tubestudy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Un curso (lista de reproducción de YouTube). Se guarda con Gson y con la serialización de Java,
 * así que todos sus campos se guardan tal cual.
 */
public class Listas implements Serializable, Comparable<Listas> {

    String id;
    String nombre;
    String imagen;
    String autor;
    boolean miCurso;
    boolean fav;
    /**
     * Set only by the seven-argument constructor; otherwise it stays 0, which sorts before every
     * course that has videos.
     */
    int nVideos;
    /**
     * Course progress percentage; the setter stores any int without clamping it.
     */
    int porcetajeRealizadoCurso;
    long duracionTotalMin;
    List<Clases> temario = new ArrayList<>();
    List<String> listItem = new ArrayList<>();
    List<String> tituloItem = new ArrayList<>();
    boolean notificacionesTab;
    boolean certificado;

    public Listas(String id, String nombre, String imagen, String autor, boolean miCurso, boolean fav) {
        this.id = id;
        this.nombre = nombre;
        this.imagen = imagen;
        this.autor = autor;
        this.miCurso = miCurso;
        this.fav = fav;
    }

    public Listas(String id, String nombre, String imagen, String autor, boolean miCurso, boolean fav, int nVideos) {
        // Delegates so that both constructors set the six shared fields in the same way.
        this(id, nombre, imagen, autor, miCurso, fav);
        this.nVideos = nVideos;
    }

    // ordena por número de clases, de menos a más
    @Override
    public int compareTo(Listas otraLista) {
        // Integer.compare cannot overflow the way a subtraction could; for example, 3 against 12
        // gives a negative value, so the 3-video course comes first.
        return Integer.compare(nVideos, otraLista.getnVideos());
    }

    public String getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }

    public String getImagen() {
        return imagen;
    }

    public String getAutor() {
        return autor;
    }

    public boolean isMiCurso() {
        return miCurso;
    }

    public void setMiCurso(boolean miCurso) {
        this.miCurso = miCurso;
    }

    public int getnVideos() {
        return nVideos;
    }

    public int getPorcetajeRealizadoCurso() {
        return porcetajeRealizadoCurso;
    }

    public void setPorcetajeRealizadoCurso(int porcetajeRealizadoCurso) {
        this.porcetajeRealizadoCurso = porcetajeRealizadoCurso;
    }

    public long getDuracionTotalMin() {
        return duracionTotalMin;
    }

    public void setDuracionTotalMin(long duracionTotalMin) {
        this.duracionTotalMin = duracionTotalMin;
    }

    /**
     * Returns the field itself, so changes made through the returned list change this course.
     */
    public List<Clases> getTemario() {
        return temario;
    }

    public void setTemario(List<Clases> temario) {
        this.temario = temario;
    }

    /**
     * Also the field itself, not a copy.
     */
    public List<String> getListItem() {
        return listItem;
    }

    public void setNotificacionesTab(boolean notificacionesTab) {
        this.notificacionesTab = notificacionesTab;
    }

    public boolean isCertificado() {
        return certificado;
    }

    public void setCertificado(boolean certificado) {
        this.certificado = certificado;
    }
}
