package app.model;

public class ModelBase
{
}
