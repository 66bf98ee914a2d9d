/*
 * Serializable holder for one class (one video) of a course: its title, video id, length in
 * minutes, playback position in seconds, started and finished flags, description, percentage
 * played and whether it was the last one played. The two constructors differ only in setting the
 * video id. The description, percentage and last-played flag keep their defaults (null, 0, false)
 * until their setters are called.
 */
package com.jaldavio.tubestudy;

import java.io.Serializable;

public class Clases implements Serializable {

    String Titulo;
    /**
     * Stored in seconds, while tiempoVideoMin is in minutes, so comparing them needs a factor of
     * 60: 90 s into a 3-minute video is 90/180, or half.
     */
    int posicionReproduccionSeg;
    /**
     * Kept separately from terminado, and the setters do not tie one to the other.
     */
    boolean empezado;
    boolean terminado;
    String VideoID;
    int tiempoVideoMin;
    String descripcionClase;
    boolean ultimoReproducido;

    /**
     * No range is enforced; the setter stores any int.
     */
    int porcentajeReproducido;

    /**
     * Leaves VideoID null; setVideoID fills it in later.
     */
    public Clases(String titulo, int posicionReproduccionSeg, boolean empezado, boolean terminado, int tiempoVideoMin) {
        Titulo = titulo;
        this.posicionReproduccionSeg = posicionReproduccionSeg;
        this.empezado = empezado;
        this.terminado = terminado;
        this.tiempoVideoMin = tiempoVideoMin;
    }
    /**
     * The only constructor that sets every field except the description, percentage and
     * last-played flag.
     */
    public Clases(String titulo, int posicionReproduccionSeg, boolean empezado, boolean terminado, String videoID, int tiempoVideoMin) {
        Titulo = titulo;
        this.posicionReproduccionSeg = posicionReproduccionSeg;
        this.empezado = empezado;
        this.terminado = terminado;
        this.VideoID = videoID;
        this.tiempoVideoMin = tiempoVideoMin;
    }


    public String getDescripcionClase() {
        return descripcionClase;
    }

    public void setDescripcionClase(String descripcionClase) {
        this.descripcionClase = descripcionClase;
    }

    public boolean isUltimoReproducido() {
        return ultimoReproducido;
    }

    public void setUltimoReproducido(boolean ultimoReproducido) {
        this.ultimoReproducido = ultimoReproducido;
    }

    public int getPorcentajeReproducido() {
        return porcentajeReproducido;
    }

    public void setPorcentajeReproducido(int porcentajeReproducido) {
        this.porcentajeReproducido = porcentajeReproducido;
    }


    public String getVideoID() {
        return VideoID;
    }

    public void setVideoID(String videoID) {
        VideoID = videoID;
    }

    public int getTiempoVideoMin() {
        return tiempoVideoMin;
    }

    public void setTiempoVideoMin(int tiempoVideoMin) {
        this.tiempoVideoMin = tiempoVideoMin;
    }

    public String getTitulo() {
        return Titulo;
    }

    public void setTitulo(String titulo) {
        Titulo = titulo;
    }

    public int getPosicionReproduccionSeg() {
        return posicionReproduccionSeg;
    }

    public void setPosicionReproduccionSeg(int posicionReproduccionSeg) {
        this.posicionReproduccionSeg = posicionReproduccionSeg;
    }

    public boolean isEmpezado() {
        return empezado;
    }

    public void setEmpezado(boolean empezado) {
        this.empezado = empezado;
    }

    public boolean isTerminado() {
        return terminado;
    }

    public void setTerminado(boolean terminado) {
        this.terminado = terminado;
    }
}
