package net.dortaria.common.fusion.treatment;

/**
 * Base of the treatments: a named and described operation on the items of a conflict.
 */
public abstract class AbstractTreatment implements ITreatment {

  private String name = null;
  private String description = null;

  public AbstractTreatment() {
  }

  public AbstractTreatment(String name) {
    this.name = name;
  }

  public AbstractTreatment(String name, String description) {
    this.name = name;
    this.description = description;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getDescription() {
    return description;
  }
}
