package com.data.model.response

//宠物详情; ratings 1-5 as text
data class ResultPet(
    val name: String,
    val pic: String,
    val nation: String,
    val life: String,
    val price: String,
    val sticky: String,
    val beauty: String,
    val shout: String,
    val odour: String,
    val friendly: String,
    val saliva: String,
    val lint: String,
    val active: String,
    val message: String,
    val feed: String,
    val pick: String,
    val relative: String?
)
